package com.galradex.app.ui.me

import com.galradex.app.data.api.VideoDto

/** Maps an item content type lambda to one that takes the item's index in `items`. */
internal class ItemContentTypeAt(private val contentType: (VideoDto) -> Any?, private val items: List<VideoDto>) : (Int) -> Any? {
    /**
     * Items with equal content types can reuse each other's composition; null is a valid type.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
