/*
 * Passes each new password string straight to LoginViewModel's setPassword.
 */
package com.galradex.app.ui.auth

class LoginPasswordSetter(private val viewModel: LoginViewModel) : Function1<String, Unit> {
    override fun invoke(password: String) {
        viewModel.setPassword(password)
    }
}
