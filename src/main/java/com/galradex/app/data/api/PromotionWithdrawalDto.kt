/*
 * Holds one promotion withdrawal record read from JSON, mapping snake_case keys to fields; only
 * the reject reason and third-party order number may be absent, and they default to empty.
 */
package com.galradex.app.data.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PromotionWithdrawalDto(
    val id: Long,
    @Json(name = "amount_cent") val amountCent: Long,
    @Json(name = "cny_amount_cent") val cnyAmountCent: Long,
    val status: Int,
    @Json(name = "reject_reason") val rejectReason: String = "",
    @Json(name = "third_party_order_no") val thirdPartyOrderNo: String = "",
    @Json(name = "created_at") val createdAt: String,
)
