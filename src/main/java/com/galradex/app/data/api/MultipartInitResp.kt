/*
 * Maps JSON object_key, upload_id and chunk_size to fields; expire defaults to 0 when the JSON
 * omits it.
 */
package com.galradex.app.data.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MultipartInitResp(
    @Json(name = "object_key") val objectKey: String,
    @Json(name = "upload_id") val uploadId: String,
    @Json(name = "chunk_size") val chunkSize: Long,
    val expire: Long = 0,
)
