/*
 * Forwards each typed new password to the view model's setNew.
 */
package com.galradex.app.ui.me

class NewPasswordSetter(private val viewModel: ChangePasswordViewModel) : Function1<String, Unit> {
    override fun invoke(it: String) {
        viewModel.setNew(it)
    }
}
