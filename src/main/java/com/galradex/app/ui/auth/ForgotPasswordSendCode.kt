/*
 * Click handler that asks the view model to send a verification code.
 */
package com.galradex.app.ui.auth

class ForgotPasswordSendCode(private val viewModel: ForgotPwdViewModel) : Function0<Unit> {
    override fun invoke() {
        viewModel.sendCode()
    }
}
