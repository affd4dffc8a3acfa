/*
 * Turns an item span function into the index-based form a lazy grid span takes.
 */
package com.galradex.app.ui.me

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

/** 按索引转发 item 的 span（见 [IndexedItemKey]）。 */
class IndexedItemSpan(
    private val span: (LazyGridItemSpanScope, Any) -> GridItemSpan,
    private val items: List<Any>,
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    /**
     * Scope passes through unchanged; only the index becomes its item.
     */
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan =
        span(scope, items[index])
}
