package com.galradex.app.ui.me

import com.galradex.app.data.api.VideoDto

/** Default content type for the collections grid: every cell gets a null content type. */
internal object CollectionsDefaultContentType : (VideoDto) -> Any? {
    /**
     * Null gives every cell the same content type, so all cells share one reuse pool.
     */
    override fun invoke(item: VideoDto): Any? = null
}
