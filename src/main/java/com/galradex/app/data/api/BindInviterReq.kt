/*
 * Carries one required share code under the JSON key "share_code".
 */
package com.galradex.app.data.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BindInviterReq(
    @Json(name = "share_code") val shareCode: String
)
