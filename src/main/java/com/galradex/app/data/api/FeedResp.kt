/*
 * Cursor-paged feed response: a list of VideoDto plus an optional next_cursor string.
 */
package com.galradex.app.data.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FeedResp(        // Feed 响应 envelope（cursor 分页）
    val list: List<VideoDto>,
    @Json(name = "next_cursor") val nextCursor: String?,
)
