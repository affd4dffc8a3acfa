/*
 * Holds an author's coin totals; each field defaults to 0 when its JSON key is absent.
 */
package com.galradex.app.data.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EarningsDto(
    @Json(name = "author_id") val authorId: Long = 0,
    @Json(name = "total_earned_coin") val totalEarnedCoin: Long = 0,
    @Json(name = "withdrawable_coin") val withdrawableCoin: Long = 0,
)
