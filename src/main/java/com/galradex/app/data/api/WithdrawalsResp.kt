/*
 * Carries a nullable list of WithdrawalApplicationDto and a next_cursor string that has a default.
 */
package com.galradex.app.data.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WithdrawalsResp(
    val list: List<WithdrawalApplicationDto>? = null,
    @Json(name = "next_cursor") val nextCursor: String = "",
)
