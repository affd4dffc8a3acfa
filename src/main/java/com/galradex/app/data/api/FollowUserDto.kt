/*
 * A user entry in FollowListResp. Each field has a default, so missing JSON keys still decode, and
 * the avatar_url and is_following keys map to camelCase properties.
 */
package com.galradex.app.data.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FollowUserDto(
    val id: Long = 0,
    val uuid: String = "",
    val nickname: String = "",
    @Json(name = "avatar_url") val avatarUrl: String = "",
    val bio: String = "",
    val level: Int = 0,
    @Json(name = "is_following") val isFollowing: Boolean = false,
)
