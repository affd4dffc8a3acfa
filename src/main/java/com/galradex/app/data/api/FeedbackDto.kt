/*
 * Moshi-mapped feedback payloads: a missing reply or created_at field becomes an empty string, and
 * a missing list stays null.
 */
package com.galradex.app.data.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

data class FeedbackDto(
    val id: Long,
    val category: String,
    val status: Int,
    val content: String,
    val reply: String = "",
    @Json(name = "created_at") val createdAt: String = "",
)

@JsonClass(generateAdapter = true)
data class FeedbackListResp(val list: List<FeedbackDto>? = null)

/**
 * Neither this class nor FeedbackDto asks for a generated adapter, so the Moshi built with
 * KotlinJsonAdapterFactory reads them by reflection.
 */
data class FeedbackCategoryListResp(val list: List<FeedbackCategoryDto>? = null)
