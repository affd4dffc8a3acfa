package com.galradex.app.ui.me

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

import com.galradex.app.data.api.VideoDto

/** Maps each collection cell's index to the span computed for its item. */
internal class CollectionsItemSpan(
    private val span: LazyGridItemSpanScope.(VideoDto) -> GridItemSpan,
    private val items: List<VideoDto>,
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    /**
     * Runs the span lambda with the grid's own scope as receiver, so it can read maxLineSpan; an
     * index outside items throws.
     */
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan = scope.span(items[index])
}
