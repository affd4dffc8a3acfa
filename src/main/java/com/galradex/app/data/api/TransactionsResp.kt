/*
 * Wraps a transaction list and a next_cursor string, both optional in JSON and defaulted.
 */
package com.galradex.app.data.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TransactionsResp(
    val list: List<TransactionDto>? = null,
    @Json(name = "next_cursor") val nextCursor: String = "",
)
