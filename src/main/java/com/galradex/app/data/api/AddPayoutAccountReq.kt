/*
 * Holds the JSON request body for adding a payout account; type and isDefault fall back to
 * defaults when omitted.
 */
package com.galradex.app.data.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AddPayoutAccountReq(
    val type: String = "alipay",
    @param:Json(name = "account_no") val accountNo: String,
    @param:Json(name = "holder_name") val holderName: String, // 持卡人/户名
    @param:Json(name = "is_default") val isDefault: Int = 0,
)
