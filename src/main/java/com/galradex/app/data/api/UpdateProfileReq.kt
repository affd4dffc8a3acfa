/*
 * Request body for a profile update: every field is nullable and defaults to null, so a caller can
 * fill in only the fields it wants to send.
 */
package com.galradex.app.data.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UpdateProfileReq(
    val nickname: String? = null,
    val bio: String? = null,
    val gender: Int? = null,
    @Json(name = "avatar_url") val avatarUrl: String? = null,
)
