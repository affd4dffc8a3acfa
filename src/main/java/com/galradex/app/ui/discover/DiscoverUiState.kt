package com.galradex.app.ui.discover

import com.galradex.app.data.api.AuthorBrief
import com.galradex.app.data.api.VideoDto

/**
 * Search screen state: [query] is the text being typed, [searched] the keyword the shown results
 * belong to (null before the first search).
 */
data class DiscoverUiState(
    val query: String = "",
    val searched: String? = null,
    val tab: SearchTab = SearchTab.All,
    val loading: Boolean = false,
    val videos: List<VideoDto> = emptyList(),
    val users: List<AuthorBrief> = emptyList(),
    val error: String? = null,
)
