/*
 * Forwards each typed current password to the view model's setOld.
 */
package com.galradex.app.ui.me

class OldPasswordSetter(private val viewModel: ChangePasswordViewModel) : Function1<String, Unit> {
    override fun invoke(it: String) {
        viewModel.setOld(it)
    }
}
