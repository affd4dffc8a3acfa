/*
 * Turns a per-video key function into an index-based one by reading items[index]; an index outside
 * items throws.
 */
package com.galradex.app.ui.discover

import com.galradex.app.data.api.VideoDto

class ResultTabsItemsKey(
    private val key: (VideoDto) -> Any,
    private val items: List<VideoDto>,
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any {
        return key.invoke(items[index])
    }
}
