/*
 * Response body holding an optional comment list and a next_cursor string, both defaulted.
 */
package com.galradex.app.data.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CommentsResp(
    val list: List<CommentDto>? = null,
    @Json(name = "next_cursor") val nextCursor: String = ""
)
