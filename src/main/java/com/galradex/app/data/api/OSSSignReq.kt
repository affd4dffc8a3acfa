package com.galradex.app.data.api

import com.squareup.moshi.Json

/** 通用：申请 OSS POST 直传签名。 */
data class OSSSignReq(
    val scene: String,
    @Json(name = "file_size") val fileSize: Long,
    val mime: String? = null,
    val platform: String,
    val ext: String,
)
