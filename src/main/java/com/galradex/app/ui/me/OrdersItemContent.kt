/*
 * Renders one order row for a lazy-list index. The item at that index must be an OrderDto, or the
 * cast throws a ClassCastException.
 */
package com.galradex.app.ui.me

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.galradex.app.data.api.OrderDto

private class OrdersItemContent(
    private val items: List<Any>,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val dto = items[index] as OrderDto
        OrderRow(dto)
    }
}
