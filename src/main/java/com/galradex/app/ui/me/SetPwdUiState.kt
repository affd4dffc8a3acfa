/*
 * Form state for SetPasswordViewModel: both fields, progress, error text, success flag.
 */
package com.galradex.app.ui.me

data class SetPwdUiState(
    val newPwd: String = "",
    val confirmPwd: String = "",
    val submitting: Boolean = false,
    val error: String? = null,
    val success: Boolean = false,
)
