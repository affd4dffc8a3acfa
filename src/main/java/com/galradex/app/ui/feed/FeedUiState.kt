/*
 * Holds the feed screen's state with separate paging data for each tab, while the selected tab
 * decides which data the getters below return, so switching tabs keeps each tab's list and cursor.
 */
package com.galradex.app.ui.feed

import com.galradex.app.data.api.AdDto
import com.galradex.app.data.api.VideoDto

/** UI state holder for the video feed viewmodel. */
data class FeedUiState(
    val tab: FeedTab = FeedTab.Recommend,
    val loading: Boolean = true,
    val refreshing: Boolean = false,
    val recommend: TabFeedState = TabFeedState(),
    val follow: TabFeedState = TabFeedState(),
    val error: String? = null
) {
    /**
     * Recommend, and any tab that is not Follow, reads the recommend state.
     */
    private val current: TabFeedState get() = if (tab == FeedTab.Follow) follow else recommend
    val videos: List<VideoDto> get() = current.videos
    val ads: List<AdDto> get() = current.ads
    val items: List<FeedItem> get() = current.items
    val nextCursor: String? get() = current.nextCursor
    val hasMore: Boolean get() = current.hasMore
}
