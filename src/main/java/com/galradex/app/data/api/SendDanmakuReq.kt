/*
 * Holds required content plus timeOffsetMs, color and mode, which default to 0, 0xFFFFFF and 1
 * when omitted.
 */
package com.galradex.app.data.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SendDanmakuReq(
    val content: String,
    @Json(name = "time_offset_ms") val timeOffsetMs: Long = 0,
    val color: Long = 0xFFFFFF,
    val mode: Int = 1,
)
