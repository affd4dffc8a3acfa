/*
 * Passes each new email string straight to LoginViewModel's setEmail.
 */
package com.galradex.app.ui.auth

class LoginEmailSetter(private val viewModel: LoginViewModel) : Function1<String, Unit> {
    override fun invoke(email: String) {
        viewModel.setEmail(email)
    }
}
