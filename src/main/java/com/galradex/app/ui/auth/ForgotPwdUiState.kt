/*
 * Immutable state of a password-reset screen: form inputs, progress flags, a countdown, and an
 * error or success result.
 */
package com.galradex.app.ui.auth

data class ForgotPwdUiState(
    val email: String = "",
    val code: String = "",
    val newPwd: String = "",
    val sending: Boolean = false,
    val countdown: Int = 0,
    val submitting: Boolean = false,
    val error: String? = null,
    val success: Boolean = false
)
