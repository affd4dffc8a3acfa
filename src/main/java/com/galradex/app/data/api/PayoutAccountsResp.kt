/*
 * Response wrapper for a list of payout accounts, which is null when absent.
 */
package com.galradex.app.data.api

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PayoutAccountsResp(
    val list: List<PayoutAccountDto>? = null,
)
