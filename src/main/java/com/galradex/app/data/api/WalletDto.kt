/*
 * Four required Long fields are read from snake_case keys. None has a default, so every key must
 * appear in the JSON.
 */
package com.galradex.app.data.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WalletDto(
    @Json(name = "user_id") val userId: Long,
    @Json(name = "coin_balance") val coinBalance: Long,
    @Json(name = "coin_total_recharged") val coinTotalRecharged: Long,
    @Json(name = "coin_total_consumed") val coinTotalConsumed: Long,
)
