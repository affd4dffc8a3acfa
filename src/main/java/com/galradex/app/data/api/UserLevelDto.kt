/*
 * Holds one user level from the API; every property has a default, so any key absent from the JSON
 * falls back to these values.
 */
package com.galradex.app.data.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserLevelDto(
    val id: Long = 0,
    val name: String = "",
    @Json(name = "en_name") val enName: String = "",
    @Json(name = "icon_url") val iconUrl: String = "",
    @Json(name = "sort_order") val sortOrder: Int = 0,
    @Json(name = "min_coin_consumed") val minCoinConsumed: Long = 0,
    val description: String = "",
)
