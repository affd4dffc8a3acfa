package com.galradex.app.ui.me

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

import com.galradex.app.data.api.VideoDto

/** Maps an item span lambda to one that takes the item's index in `items`. */
internal class ItemSpanAt(private val span: (LazyGridItemSpanScope, VideoDto) -> GridItemSpan, private val items: List<VideoDto>) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    /**
     * The lookup runs by position at call time, so items must be the list the grid was sized from,
     * or it throws.
     */
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan = span(scope, items[index])
}
