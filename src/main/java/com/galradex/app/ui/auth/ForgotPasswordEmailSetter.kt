/*
 * Passes each new email string straight to the view model's setEmail.
 */
package com.galradex.app.ui.auth

class ForgotPasswordEmailSetter(private val viewModel: ForgotPwdViewModel) : Function1<String, Unit> {
    override fun invoke(email: String) {
        viewModel.setEmail(email)
    }
}
