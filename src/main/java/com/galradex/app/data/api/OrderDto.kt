/*
 * Holds one order as Moshi reads it from snake_case JSON keys; only id has no default, the text
 * fields default to null, and amountCent and status default to zero.
 */
package com.galradex.app.data.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OrderDto(
    val id: Long,
    @Json(name = "order_no") val orderNo: String? = null,
    @Json(name = "biz_type") val bizType: String? = null,
    @Json(name = "biz_ref") val bizRef: String? = null,
    @Json(name = "amount_cent") val amountCent: Long = 0,
    @Json(name = "pay_channel") val payChannel: String? = null,
    val status: Int = 0,
    @Json(name = "created_at") val createdAt: String? = null,
    @Json(name = "paid_at") val paidAt: String? = null,
)
