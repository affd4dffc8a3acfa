/*
 * Describes one payment channel read from JSON; id, name and fun_name have no defaults, while the
 * other fields fall back to zero, one, empty strings or an empty list.
 */
package com.galradex.app.data.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PayChannelDto(
    val id: Long,
    val name: String,
    @Json(name = "fun_name") val funName: String,
    val rate: Double = 0.0,
    @Json(name = "is_default") val isDefault: Int = 0,
    @Json(name = "open_type") val openType: Int = 1,
    val thumb: String = "",
    val remark: String = "",
    @Json(name = "sku_ids") val skuIds: List<Long> = emptyList(),
)
