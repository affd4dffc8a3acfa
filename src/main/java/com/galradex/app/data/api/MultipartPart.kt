/*
 * Pairs a part_number with its etag, both required in the JSON.
 */
package com.galradex.app.data.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MultipartPart(
    @Json(name = "part_number") val partNumber: Int,
    val etag: String
)
