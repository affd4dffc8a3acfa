/*
 * Holds a response whose optional list of danmaku entries defaults to null.
 */
package com.galradex.app.data.api

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DanmakuListResp(
    val list: List<DanmakuDto>? = null,
)
