/*
 * Holds one page of promotion withdrawals with the cursor for the next page.
 */
package com.galradex.app.data.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PromotionWithdrawalsResp(
    val list: List<PromotionWithdrawalDto>? = null,
    @Json(name = "next_cursor") val nextCursor: String = "",
)
