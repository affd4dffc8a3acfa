package com.galradex.app.data.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** 单条广告。 */
@JsonClass(generateAdapter = true)
data class AdDto(
    val id: Long,
    val name: String,
    val type: Int,
    val position: String,
    @Json(name = "media_url") val mediaUrl: String,
    @Json(name = "cover_url") val coverUrl: String?,
    @Json(name = "target_url") val targetUrl: String?,
    @Json(name = "skip_after_sec") val skipAfterSec: Int = 0,
    @Json(name = "duration_sec") val durationSec: Int = 0,
)
