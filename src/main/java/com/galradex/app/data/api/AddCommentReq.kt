/*
 * Request body for adding a comment, serialized by Moshi with snake_case key names.
 */
package com.galradex.app.data.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * parent_id and root_id are sent as 0 when not given.
 */
@JsonClass(generateAdapter = true)
data class AddCommentReq(
    val content: String,
    @Json(name = "parent_id") val parentId: Long = 0,
    @Json(name = "root_id") val rootId: Long = 0,
)
