package com.galradex.app.data.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

// ===============================================================
// Common envelope
// ===============================================================

@JsonClass(generateAdapter = true)
data class ApiResp<T>(
    val code: Int,
    val msg: String?,
    val data: T?,
    @Json(name = "trace_id") val traceId: String? = null,
)
