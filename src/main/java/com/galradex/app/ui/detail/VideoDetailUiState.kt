/*
 * Immutable state for a video detail view whose defaults mean loading is under way and nothing has
 * been fetched yet.
 */
package com.galradex.app.ui.detail

import com.galradex.app.data.api.VideoDto

/**
 * Because this is a data class, copy() can change single fields and keep the rest.
 */
data class VideoDetailUiState(
    val loading: Boolean = true,
    val video: VideoDto? = null,
    val liked: Boolean = false,
    val collected: Boolean = false,
    val isFollowing: Boolean = false,
    val error: String? = null
)
