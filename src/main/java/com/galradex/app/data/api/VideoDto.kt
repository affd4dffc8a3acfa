/*
 * Holds one video's fields for JSON decoding, mapping snake_case keys to Kotlin properties.
 */
package com.galradex.app.data.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Keys that are absent take the parameter defaults, so counts become 0 and flags false. id,
 * authorId, title, status and transcodeStatus have neither a default nor a nullable type, so
 * Moshi's generated adapter fails on a payload that lacks them.
 */
@JsonClass(generateAdapter = true)
data class VideoDto(
    val id: Long,
    @Json(name = "author_id") val authorId: Long,
    /** 作者信息，可空。 */
    val author: AuthorBrief? = null,
    val title: String,
    val description: String?,
    @Json(name = "cover_url") val coverUrl: String?,
    @Json(name = "is_premium") val isPremium: Int = 0,
    @Json(name = "coin_price") val coinPrice: Int = 0,
    val status: Int,
    @Json(name = "transcode_status") val transcodeStatus: Int,
    @Json(name = "like_count") val likeCount: Long = 0,
    @Json(name = "comment_count") val commentCount: Long = 0,
    @Json(name = "share_count") val shareCount: Long = 0,
    @Json(name = "collect_count") val collectCount: Long = 0,
    @Json(name = "view_count") val viewCount: Long = 0,
    @Json(name = "duration_ms") val durationMs: Int = 0,
    @Json(name = "is_liked") val isLiked: Boolean = false,
    @Json(name = "is_collected") val isCollected: Boolean = false,
    /** 驳回原因 */
    @Json(name = "reject_reason") val rejectReason: String? = null,
    /** 下架来源，可空。 */
    @Json(name = "offlined_by") val offlinedBy: String? = null
)
