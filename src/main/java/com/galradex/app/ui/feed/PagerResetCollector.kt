/*
 * Resets the feed on each emitted Unit: it scrolls back to page 0 if needed, then refreshes the
 * view model.
 */
package com.galradex.app.ui.feed

import kotlinx.coroutines.flow.FlowCollector

internal class PagerResetCollector(
  private val pagerState: androidx.compose.foundation.pager.PagerState,
  private val vm: FeedViewModel
) : FlowCollector<Unit> {
  override suspend fun emit(value: Unit) {
    if (pagerState.currentPage > 0) pagerState.scrollToPage(0)
    vm.refresh()
  }
}
