/*
 * One feedback category from JSON; a missing sort_order becomes 0 and a missing is_active becomes
 * 1.
 */
package com.galradex.app.data.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FeedbackCategoryDto( // 反馈类型分类
    val id: Long,
    val name: String,
    @Json(name = "sort_order") val sortOrder: Int = 0,
    @Json(name = "is_active") val isActive: Int = 1,
)
