/*
 * Response to order creation: a required order number and amount in cents, plus an optional
 * expiry, an open type defaulting to 1, and payment URLs or an order string.
 */
package com.galradex.app.data.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CreateOrderResp(
    @Json(name = "order_no") val orderNo: String,
    @Json(name = "amount_cent") val amountCent: Long,
    @Json(name = "expires_at") val expiresAt: String? = null,
    @Json(name = "open_type") val openType: Int = 1,
    @Json(name = "pay_url") val payURL: String? = null,
    @Json(name = "alipay_order_str") val alipayOrderStr: String? = null,
    @Json(name = "alipay_pay_url") val alipayPayUrl: String? = null,
)
