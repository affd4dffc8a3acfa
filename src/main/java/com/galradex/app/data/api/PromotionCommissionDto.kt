/*
 * Holds one promotion commission record decoded by Moshi from snake_case JSON keys, with amounts
 * as Long values and the share rate as a Double.
 */
package com.galradex.app.data.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A missing invitee_nickname falls back to an empty string, while every other field must be
 * present.
 */
@JsonClass(generateAdapter = true)
data class PromotionCommissionDto(
    val id: Long,
    @Json(name = "invitee_id") val inviteeId: Long,
    @Json(name = "invitee_nickname") val inviteeNickname: String = "",
    @Json(name = "order_id") val orderId: Long,
    @Json(name = "source_coin") val sourceCoin: Long,
    @Json(name = "source_cent") val sourceCent: Long,
    @Json(name = "commission_cent") val commissionCent: Long,
    @Json(name = "share_rate") val shareRate: Double,
    @Json(name = "created_at") val createdAt: String,
)
