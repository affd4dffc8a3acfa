/*
 * Holds one video's immutable metadata: its author, where its media comes from, paid-access
 * pricing and engagement counters, with defaults for the optional fields.
 */
package com.galradex.app.data.model

/**
 * authorId and the embedded author are kept as separate fields, and every counter and publishedAt
 * defaults to zero when omitted.
 */
data class Video(
    val id: String,
    val authorId: String,
    val author: User,
    val title: String,
    val description: String = "",
    val coverUrl: String,
    val videoUrl: String,
    val rawResId: Int? = null,   // 本地 res/raw 资源 id
    val durationMs: Long,
    val isPremium: Boolean = false,
    val diamondPrice: Int = 0,
    val status: String = "online",
    val viewCount: Int = 0,
    val likeCount: Int = 0,
    val commentCount: Int = 0,
    val shareCount: Int = 0,
    val collectCount: Int = 0,
    val publishedAt: Long = 0L
)
