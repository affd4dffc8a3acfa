/*
 * Holds one withdrawal application as read from JSON: ids, channel names and coin and cent amounts
 * are required, while status and the three text fields fall back to 0 or an empty string when
 * their keys are missing.
 */
package com.galradex.app.data.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WithdrawalApplicationDto(
    val id: Long,
    @Json(name = "user_id") val userId: Long,
    @Json(name = "channel_fun_name") val channelFunName: String,
    @Json(name = "channel_name") val channelName: String,
    @Json(name = "amount_coin") val amountCoin: Long,
    @Json(name = "cent_per_coin") val centPerCoin: Int,
    @Json(name = "cny_amount_cent") val cnyAmountCent: Long,
    val status: Int = 0,
    @Json(name = "reject_reason") val rejectReason: String = "",
    @Json(name = "third_party_order_no") val thirdPartyOrderNo: String = "",
    @Json(name = "created_at") val createdAt: String = "",
)
