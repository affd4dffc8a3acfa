package com.galradex.app.ui.discover

import com.galradex.app.data.api.VideoDto

// Default content type: every video item gets null.
object ResultTabsItemsDefaultContentType : Function1<VideoDto, Any?> {
    /**
     * Returning null for every item gives all video cells one shared content type.
     */
    override fun invoke(item: VideoDto): Void? {
        // Void? has no instances, so null is the only value this can return.
        return null
    }
}
