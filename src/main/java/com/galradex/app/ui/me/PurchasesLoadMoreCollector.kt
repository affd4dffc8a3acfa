package com.galradex.app.ui.me

import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.flow.FlowCollector

internal class PurchasesLoadMoreCollector(
    private val listState: LazyListState,
    private val viewModel: PurchasesViewModel,
) : FlowCollector<Int> {
    // Requests the next page once the emitted index is within three items of the end.
    override suspend fun emit(index: Int) {
        val total = listState.layoutInfo.totalItemsCount
        // With 20 items, indices 17 and up trigger loading; an empty list never does.
        if (total > 0 && index >= total - 3) {
            viewModel.loadMore()
        }
    }
}
