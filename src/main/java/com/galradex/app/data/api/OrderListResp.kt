/*
 * Wraps a possibly absent list of orders from a JSON response.
 */
package com.galradex.app.data.api

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OrderListResp(val list: List<OrderDto>? = null)
