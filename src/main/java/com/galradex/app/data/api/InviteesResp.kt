package com.galradex.app.data.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Holds an optional invitee list and a next_cursor string, both defaulted when absent.
 */
@JsonClass(generateAdapter = true)
data class InviteesResp(
    val list: List<InviteeDto>? = null,
    @Json(name = "next_cursor") val nextCursor: String = ""
)
