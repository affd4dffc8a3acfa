/*
 * Settings screen state: optional version-check text and whether a password exists.
 */
package com.galradex.app.ui.me

data class SettingsUiState(
    val versionCheck: String? = null,
    val hasPassword: Boolean = false,
)
