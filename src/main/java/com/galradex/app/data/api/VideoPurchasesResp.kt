/*
 * Holds a nullable purchase list and a next_cursor string, each defaulted when absent from JSON.
 */
package com.galradex.app.data.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VideoPurchasesResp(
    val list: List<VideoPurchaseDto>? = null,
    @Json(name = "next_cursor") val nextCursor: String = "",
)
