package com.galradex.app.ui.me

import com.galradex.app.data.api.VideoDto

/** Supplies each collection grid cell's content type. */
internal class CollectionsContentType(
    private val contentType: (VideoDto) -> Any?,
    private val items: List<VideoDto>,
) : (Int) -> Any? {
    /**
     * Cells sharing a content type can reuse each other's composition; index must be within items.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
