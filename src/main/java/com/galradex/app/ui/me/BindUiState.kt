/*
 * Immutable screen snapshot. email is the bound address, and emailInput is the unsaved field.
 */
package com.galradex.app.ui.me

data class BindUiState(
    val email: String = "",
    val emailInput: String = "",
    val emailCode: String = "",
    val emailCountdown: Int = 0,
    val loading: Boolean = false,
    val error: String? = null,
    val success: String? = null,
)
