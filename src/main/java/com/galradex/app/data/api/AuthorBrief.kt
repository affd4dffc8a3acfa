/*
 * Author identity and display fields; level defaults to 1 and isFollowing to false when the JSON
 * omits them.
 */
package com.galradex.app.data.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AuthorBrief(
    val uuid: String,
    val nickname: String,
    @Json(name = "avatar_url") val avatarUrl: String?,
    val level: Int = 1,
    @Json(name = "is_following") val isFollowing: Boolean = false,
)
