/*
 * Play link response; play_url and is_preview are required, expires_at may be null, and coin_price
 * falls back to 0.
 */
package com.galradex.app.data.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PlayTokenResp(
    @Json(name = "play_url") val playUrl: String,
    @Json(name = "is_preview") val isPreview: Boolean,
    @Json(name = "expires_at") val expiresAt: String?,
    @Json(name = "coin_price") val coinPrice: Int = 0,
)
