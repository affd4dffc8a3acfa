/*
 * One earnings record decoded from JSON, with snake_case keys mapped to camelCase properties.
 */
package com.galradex.app.data.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * No property has a default, so every key is required.
 */
@JsonClass(generateAdapter = true)
data class EarningsLogDto(
    val id: Long,
    @Json(name = "author_id") val authorId: Long,
    @Json(name = "video_id") val videoId: Long,
    @Json(name = "buyer_user_id") val buyerUserId: Long,
    @Json(name = "coin_amount") val coinAmount: Int,
    @Json(name = "share_rate") val shareRate: Double,
    @Json(name = "created_at") val createdAt: String,
)
