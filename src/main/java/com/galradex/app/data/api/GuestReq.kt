/*
 * A Moshi model with snake_case JSON names; only deviceId and platform lack defaults, so JSON that
 * omits either fails to parse.
 */
package com.galradex.app.data.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GuestReq(
    @Json(name = "device_id") val deviceId: String,
    val platform: String,
    @Json(name = "device_model") val deviceModel: String = "",
    @Json(name = "os_version") val osVersion: String = "",
    @Json(name = "share_code") val shareCode: String = "",
)
