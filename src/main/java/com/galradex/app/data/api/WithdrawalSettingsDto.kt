/*
 * Holds withdrawal settings read from JSON; every key is optional, and a missing one becomes zero,
 * an empty string or, for in_time_window, true.
 */
package com.galradex.app.data.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WithdrawalSettingsDto(
    val remark: String = "",
    @Json(name = "cent_per_coin") val centPerCoin: Int = 0,
    @Json(name = "fee_rate") val feeRate: Double = 0.0,
    @Json(name = "min_coin") val minCoin: Long = 0,
    @Json(name = "max_coin") val maxCoin: Long = 0,
    @Json(name = "time_window") val timeWindow: String = "",
    @Json(name = "in_time_window") val inTimeWindow: Boolean = true,
)
