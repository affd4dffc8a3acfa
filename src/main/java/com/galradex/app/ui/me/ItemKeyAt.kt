package com.galradex.app.ui.me

import com.galradex.app.data.api.VideoDto

/** Maps an item key lambda to one that takes the item's index in `items`. */
internal class ItemKeyAt(private val key: (VideoDto) -> Any, private val items: List<VideoDto>) : (Int) -> Any {
    /**
     * Throws IndexOutOfBoundsException when index is outside items; keys must stay unique.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
