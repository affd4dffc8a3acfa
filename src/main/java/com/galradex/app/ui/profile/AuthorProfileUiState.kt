package com.galradex.app.ui.profile

import com.galradex.app.data.api.UserDto
import com.galradex.app.data.api.VideoDto

/**
 * Author page state; the author DTO carries no follow flag, so [isFollowing] comes from the author
 * brief inside the videos, then from the follow toggle's reply.
 */
data class AuthorProfileUiState(
    val loading: Boolean = true,
    val author: UserDto? = null,
    val videos: List<VideoDto> = emptyList(),
    val isFollowing: Boolean = false,
    val error: String? = null,
)
