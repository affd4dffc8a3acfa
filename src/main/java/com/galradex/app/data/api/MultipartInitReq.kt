/*
 * Request body that starts a multipart upload; ext falls back to ".mp4" when not given.
 */
package com.galradex.app.data.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MultipartInitReq(

    @Json(name = "file_size")
    val fileSize: Long,

    val ext: String = ".mp4"
)
