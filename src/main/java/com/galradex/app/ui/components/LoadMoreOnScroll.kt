/*
 * Flow collector that asks the view model for more comments when an emitted value comes within
 * three of the list's item count.
 */
package com.galradex.app.ui.components

import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.flow.FlowCollector

@Suppress("unused")
private class LoadMoreOnScroll<T>(
    private val listState: LazyListState,
    private val vm: CommentViewModel,
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        val total = listState.layoutInfo.totalItemsCount
        // With 20 items, values of 17 and above trigger loadMore on every emit, and an empty list
        // never does.
        if (total > 0 && value >= total - 3) {
            vm.loadMore()
        }
    }
}
