/*
 * Holds one comment as exchanged in JSON, mapping snake_case keys onto camelCase properties.
 */
package com.galradex.app.data.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Only id, videoId, userId, content and createdAt must be present in JSON; the rest fall back to
 * these defaults.
 */
@JsonClass(generateAdapter = true)
data class CommentDto(
    val id: Long,
    @Json(name = "video_id") val videoId: Long,
    @Json(name = "user_id") val userId: Long,
    @Json(name = "parent_id") val parentId: Long = 0L,
    @Json(name = "root_id") val rootId: Long = 0L,
    val content: String,
    @Json(name = "like_count") val likeCount: Int = 0,
    @Json(name = "created_at") val createdAt: String,
    val author: AuthorBrief? = null,
    @Json(name = "sub_comment_count") val subCommentCount: Long = 0L,
    // 被回复的用户
    @Json(name = "reply_to_user") val replyToUser: AuthorBrief? = null
)
