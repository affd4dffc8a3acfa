/*
 * Immutable state for an account info editing screen: separate flags for initial load, submit and
 * avatar upload, the loaded user, editable profile fields, an optional error message and a saved
 * flag.
 */
package com.galradex.app.ui.me

import com.galradex.app.data.api.UserDto

data class AccountInfoUiState(
    val initialLoading: Boolean = false,
    val submitting: Boolean = false,
    val uploadingAvatar: Boolean = false,
    val user: UserDto? = null,
    val nickname: String = "",
    val bio: String = "",
    val gender: Int = 0,
    val avatarUrl: String = "",
    val errorMsg: String? = null,
    val saved: Boolean = false,
)
