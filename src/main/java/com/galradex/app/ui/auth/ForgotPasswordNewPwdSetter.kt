/*
 * Passes each new password string straight to the view model's setNewPwd.
 */
package com.galradex.app.ui.auth

class ForgotPasswordNewPwdSetter(private val viewModel: ForgotPwdViewModel) : Function1<String, Unit> {
    override fun invoke(password: String) {
        viewModel.setNewPwd(password)
    }
}
