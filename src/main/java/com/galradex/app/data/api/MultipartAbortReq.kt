/*
 * Request body naming the object key and upload id of a multipart upload to abort.
 */
package com.galradex.app.data.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MultipartAbortReq(

    @Json(name = "object_key")
    val objectKey: String,

    @Json(name = "upload_id")
    val uploadId: String
)
