/*
 * Holds the change-password form's three inputs plus submit progress, error text and success.
 */
package com.galradex.app.ui.me

data class ChangePasswordUiState(
    val oldPwd: String = "",
    val newPwd: String = "",
    val confirmPwd: String = "",
    val submitting: Boolean = false,
    val error: String? = null,
    val success: Boolean = false,
)
