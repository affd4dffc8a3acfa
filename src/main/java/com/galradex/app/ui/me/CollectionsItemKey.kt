package com.galradex.app.ui.me

import com.galradex.app.data.api.VideoDto

/** Supplies each collection's stable key for the grid block. */
internal class CollectionsItemKey(
    private val key: (VideoDto) -> Any,
    private val items: List<VideoDto>,
) : (Int) -> Any {
    /**
     * Index must be within items; keys must be unique across the grid.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
