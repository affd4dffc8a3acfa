/*
 * Click handler that runs the view model's submit step for the reset.
 */
package com.galradex.app.ui.auth

class ForgotPasswordSubmit(private val viewModel: ForgotPwdViewModel) : Function0<Unit> {
    override fun invoke() {
        viewModel.submit()
    }
}
