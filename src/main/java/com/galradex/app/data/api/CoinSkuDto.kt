/*
 * Holds one SKU entry as read from JSON; bonusCoin and sort default to 0 when their keys are
 * absent.
 */
package com.galradex.app.data.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CoinSkuDto(
    val id: Long,
    val code: String,
    val name: String,
    @Json(name = "price_cent") val priceCent: Long,
    val coin: Int,
    @Json(name = "bonus_coin") val bonusCoin: Int = 0,
    val sort: Int = 0,
)
