package com.galradex.app.ui.auth

/**
 * Every field has a default, so LoginUiState() is the empty login form.
 */
data class LoginUiState(
    val email: String = "",
    val password: String = "",
    val loading: Boolean = false,
    val error: String? = null,
    val success: Boolean = false,
)
