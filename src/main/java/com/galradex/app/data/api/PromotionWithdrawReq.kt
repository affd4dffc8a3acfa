/*
 * Request body for a withdrawal: amountCent plus string pairs in accountInfo, both required.
 */
package com.galradex.app.data.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PromotionWithdrawReq(
    @Json(name = "amount_cent") val amountCent: Long,
    @Json(name = "account_info") val accountInfo: Map<String, String>,
)
