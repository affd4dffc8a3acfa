/*
 * Holds the orders screen's loading flag, fetched orders and optional error text.
 */
package com.galradex.app.ui.me

import com.galradex.app.data.api.OrderDto

data class OrdersUiState(
    val loading: Boolean = false,
    val list: List<OrderDto> = emptyList(),
    val error: String? = null,
)
