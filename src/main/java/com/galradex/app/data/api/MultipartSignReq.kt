/*
 * Carries object_key, upload_id and part_number; all three are required and none has a default.
 */
package com.galradex.app.data.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MultipartSignReq(
    @Json(name = "object_key") val objectKey: String,
    @Json(name = "upload_id") val uploadId: String,
    @Json(name = "part_number") val partNumber: Int
)
