/*
 * Share response: share_url and share_text must appear in JSON, while title may be omitted.
 */
package com.galradex.app.data.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ShareResp(
    @Json(name = "share_url") val shareUrl: String,
    @Json(name = "share_text") val shareText: String,
    val title: String = "",
)
