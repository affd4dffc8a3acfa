/*
 * Moshi model of four counters; each counter whose snake_case key is missing stays at 0.
 */
package com.galradex.app.data.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MeStatsDto(
    @Json(name = "following_count") val followingCount: Long = 0,
    @Json(name = "follower_count") val followerCount: Long = 0,
    @Json(name = "mutual_count") val mutualCount: Long = 0,
    @Json(name = "total_like_count") val totalLikeCount: Long = 0,
)
