/*
 * Holds a coin amount and string account details, serialized under the keys amount_coin and
 * account_info.
 */
package com.galradex.app.data.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApplyWithdrawalReq(
    @Json(name = "amount_coin") val amountCoin: Long,
    @Json(name = "account_info") val accountInfo: Map<String, String>,
)
