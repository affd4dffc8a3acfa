/*
 * Screen state for the liked-videos list, with a loading flag and error text.
 */
package com.galradex.app.ui.me

import com.galradex.app.data.api.VideoDto

data class LikesUiState(
    val loading: Boolean = false,
    val list: List<VideoDto> = emptyList(),
    val error: String? = null,
)
