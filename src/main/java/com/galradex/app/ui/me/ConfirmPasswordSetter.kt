/*
 * Forwards each typed confirmation string to the view model's setConfirm.
 */
package com.galradex.app.ui.me

class ConfirmPasswordSetter(private val viewModel: ChangePasswordViewModel) : Function1<String, Unit> {
    override fun invoke(it: String) {
        viewModel.setConfirm(it)
    }
}
