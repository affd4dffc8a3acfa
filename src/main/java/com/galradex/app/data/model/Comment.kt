package com.galradex.app.data.model

/**
 * 评论
 */
data class Comment(
    val id: String,
    val videoId: String,
    val user: User,
    val content: String,
    val likeCount: Int = 0,
    val createdAt: Long = 0L,
    val replies: List<Comment> = emptyList()
)
