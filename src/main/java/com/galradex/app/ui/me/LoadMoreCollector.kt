package com.galradex.app.ui.me

import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.flow.FlowCollector

// Requests the next page once the emitted index is within three items of the list end.
internal class LoadMoreCollector<T>(
    private val listState: LazyListState,
    private val vm: EarningsViewModel
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        val total = listState.layoutInfo.totalItemsCount
        // An empty list reports zero items, and the check skips it so loadMore is not requested
        // before any page arrives. With 20 items, indices 17 and up trigger it.
        if (total > 0 && value >= total - 3) vm.loadMore()
    }
}
