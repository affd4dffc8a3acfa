/*
 * id and createdAt have no defaults and must be present in the JSON; the other three fields fall
 * back to empty or zero when absent.
 */
package com.galradex.app.data.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class InviteeDto(
    val id: Long,
    val nickname: String = "",
    @Json(name = "avatar_url") val avatarUrl: String = "",
    @Json(name = "created_at") val createdAt: String,
    @Json(name = "total_commission_cent") val totalCommissionCent: Long = 0,
)
