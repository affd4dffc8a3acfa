package com.galradex.app.ui.me

import com.galradex.app.data.api.UserLevelDto

/**
 * The level list with the user's consumed coins and the sort order of the user's current level
 * (UserDto.level); 0 until the profile is loaded.
 */
data class LevelsUiState(
    val loading: Boolean = false,
    val levels: List<UserLevelDto> = emptyList(),
    val meConsumed: Long = 0L,
    val meCurrentSortOrder: Int = 0,
    val error: String? = null,
)
