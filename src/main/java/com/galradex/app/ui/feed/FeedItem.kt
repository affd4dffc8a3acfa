package com.galradex.app.ui.feed

import com.galradex.app.data.api.AdDto
import com.galradex.app.data.api.VideoDto

/**
 * Sealed class representing a feed item that can be either a video or an advertisement.
 */
sealed class FeedItem {
    /**
     * Holds a single video; how video and ad items are interleaved is decided elsewhere.
     */
    data class VideoItem(val video: VideoDto) : FeedItem()
    data class AdItem(val ad: AdDto) : FeedItem()
}
