package com.galradex.app.data.api

import com.squareup.moshi.JsonClass

/** 广告列表响应：{ "list": [...] } */
@JsonClass(generateAdapter = true)
data class AdListResp(
    val list: List<AdDto>,
)
