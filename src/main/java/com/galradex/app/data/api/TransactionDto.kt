/*
 * Describes one transaction record as read from JSON. Snake_case keys map to camelCase properties,
 * and only remark may be absent, in which case it defaults to an empty string.
 */
package com.galradex.app.data.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TransactionDto(
    val id: Long,
    @Json(name = "user_id") val userId: Long,
    val direction: Int,
    val amount: Long,
    @Json(name = "balance_after") val balanceAfter: Long,
    @Json(name = "biz_type") val bizType: String,
    @Json(name = "biz_ref") val bizRef: String,
    val remark: String = "",
    @Json(name = "created_at") val createdAt: String,
)
