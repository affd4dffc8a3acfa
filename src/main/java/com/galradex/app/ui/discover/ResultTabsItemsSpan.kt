/*
 * Turns a per-video span function into the index-based form a lazy grid uses: the grid's span
 * scope is passed on unchanged along with items[index], and an index outside items throws.
 */
package com.galradex.app.ui.discover

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

import com.galradex.app.data.api.VideoDto

class ResultTabsItemsSpan(
    private val span: Function2<LazyGridItemSpanScope, VideoDto, GridItemSpan>,
    private val items: List<VideoDto>,
) : Function2<LazyGridItemSpanScope, Int, GridItemSpan> {
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan {
        return span.invoke(scope, items[index])
    }
}
