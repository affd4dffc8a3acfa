/*
 * Holds a list of FollowUserDto and a next_cursor string, and both default when absent from JSON.
 */
package com.galradex.app.data.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FollowListResp(
    val list: List<FollowUserDto>? = null,
    @Json(name = "next_cursor") val nextCursor: String = "",
)
