package com.galradex.app.data.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** 通用：拉 OSS POST 直传签名策略。 */
@JsonClass(generateAdapter = true)
data class PostPolicyResp(
    @Json(name = "upload_host") val uploadHost: String,
    @Json(name = "object_key") val objectKey: String,
    val policy: String,
    val signature: String,
    @Json(name = "oss_access") val ossAccess: String,
    val callback: String? = null,
    val expire: Long,
)
