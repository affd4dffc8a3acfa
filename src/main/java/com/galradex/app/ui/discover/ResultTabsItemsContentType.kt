/*
 * Turns a per-video content-type function into the index-based form by calling it with
 * items[index]; an index outside items throws.
 */
package com.galradex.app.ui.discover

import com.galradex.app.data.api.VideoDto

class ResultTabsItemsContentType(
    private val contentType: Function1<VideoDto, Any?>,
    private val items: List<VideoDto>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        return contentType.invoke(items[index])
    }
}
