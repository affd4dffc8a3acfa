package com.galradex.app.data.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 购买过的视频记录。
 */
@JsonClass(generateAdapter = true)
data class VideoPurchaseDto(
    @Json(name = "video_id") val videoId: Long,
    @Json(name = "coin_cost") val coinCost: Int,
    @Json(name = "created_at") val createdAt: String = "",
    val deleted: Boolean = false,
    val title: String? = null,
    @Json(name = "cover_url") val coverUrl: String? = null,
    @Json(name = "author_id") val authorId: Long? = null,
    @Json(name = "author_uuid") val authorUuid: String? = null,
    @Json(name = "author_nickname") val authorNickname: String? = null,
    @Json(name = "video_status") val videoStatus: Int? = null,
)
