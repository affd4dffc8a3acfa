/*
 * Request body for creating a payment order, mapped to snake_case JSON keys; only the pay channel
 * and return URL may be omitted.
 */
package com.galradex.app.data.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CreateOrderReq(
    @Json(name = "biz_type") val bizType: String,
    @Json(name = "biz_ref") val bizRef: String,
    // 支付通道，默认 alipay-app。
    @Json(name = "pay_channel") val payChannel: String = "alipay-app",
    @Json(name = "return_url") val returnURL: String? = null,
)
