/*
 * Moshi model of a danmaku comment on a video at time_offset_ms; if the color or mode key is
 * absent, the shown default is used.
 */
package com.galradex.app.data.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DanmakuDto(
    val id: Long,
    @Json(name = "video_id") val videoId: Long,
    @Json(name = "user_id") val userId: Long,
    val content: String,
    @Json(name = "time_offset_ms") val timeOffsetMs: Long,
    val color: Long = 0xFFFFFFL,
    val mode: Int = 1,
)
