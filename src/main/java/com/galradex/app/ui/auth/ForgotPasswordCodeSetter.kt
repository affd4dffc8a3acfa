/*
 * Passes each new code string straight to the view model's setCode.
 */
package com.galradex.app.ui.auth

class ForgotPasswordCodeSetter(private val viewModel: ForgotPwdViewModel) : Function1<String, Unit> {
    override fun invoke(code: String) {
        viewModel.setCode(code)
    }
}
