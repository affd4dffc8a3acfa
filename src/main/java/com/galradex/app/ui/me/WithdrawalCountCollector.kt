package com.galradex.app.ui.me

import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.flow.FlowCollector

internal class WithdrawalCountCollector(
    private val listState: LazyListState, private val vm: WithdrawalsViewModel
) : FlowCollector<Int> {
    /**
     * value is a list item index; the loadMore call rests on the total of items currently laid
     * out.
     */
    override suspend fun emit(value: Int) {
        val total = listState.layoutInfo.totalItemsCount
        // Request the next page once the visible index is within three items of the end.
        if (total > 0 && value >= total - 3) {
            vm.loadMore()
        }
    }
}
