/*
 * Holds a payout account from the API; every field has a default, so an object missing any key
 * still decodes, and @Json maps the snake_case keys.
 */
package com.galradex.app.data.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PayoutAccountDto(
    val id: Long = 0,
    @Json(name = "user_id") val userId: Long = 0,
    val type: String = "alipay",
    @Json(name = "account_no") val accountNo: String = "",
    @Json(name = "holder_name") val holderName: String = "",
    @Json(name = "is_default") val isDefault: Int = 0,
    @Json(name = "created_at") val createdAt: String = ""
)
