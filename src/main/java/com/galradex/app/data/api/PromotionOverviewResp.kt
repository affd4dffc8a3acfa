/*
 * The promotion overview payload, mapping snake_case JSON keys onto camelCase properties. Only
 * shareCode and shareUrl must be present in the JSON. Every other property falls back to zero or
 * an empty string when its key is absent.
 */
package com.galradex.app.data.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PromotionOverviewResp(
    @Json(name = "share_code") val shareCode: String,
    @Json(name = "share_url") val shareUrl: String,
    @Json(name = "invitee_count") val inviteeCount: Long = 0L,
    @Json(name = "commission_total_cent") val commissionTotalCent: Long = 0L,
    @Json(name = "commission_available_cent") val commissionAvailableCent: Long = 0L,
    @Json(name = "commission_withdrawn_cent") val commissionWithdrawnCent: Long = 0L,
    @Json(name = "share_rate") val shareRate: Double = 0.0,
    val description: String = "",
    @Json(name = "withdrawal_remark") val withdrawalRemark: String = "",
    @Json(name = "withdrawal_min_cent") val withdrawalMinCent: Long = 0L,
    @Json(name = "withdrawal_max_cent") val withdrawalMaxCent: Long = 0L,
)
