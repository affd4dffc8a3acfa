package com.galradex.app.data.api

import com.squareup.moshi.JsonClass

/**
 * 安装接口响应，所有字段均可为空
 */
@JsonClass(generateAdapter = true)
data class LinkFortyInstallResp(
    val code: Int? = null,
    val msg: String? = null,
    val data: LinkFortyInstallData? = null,
    val installId: String? = null,
    val attributed: Boolean? = null,
    val confidenceScore: Int? = null,
    val matchedFactors: List<String>? = null,
    val deepLinkData: LinkFortyDeepLinkData? = null
)
