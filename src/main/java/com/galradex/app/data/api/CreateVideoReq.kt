/*
 * Moshi request body for creating a video, keyed in snake_case; description and coverKey may be
 * null, and tags defaults to an empty list.
 */
package com.galradex.app.data.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CreateVideoReq(
    val title: String,
    val description: String?,
    @Json(name = "cover_key") val coverKey: String?,
    @Json(name = "raw_key") val rawKey: String,
    @Json(name = "is_premium") val isPremium: Boolean,
    @Json(name = "coin_price") val coinPrice: Int,
    val tags: List<String> = emptyList(),
)
