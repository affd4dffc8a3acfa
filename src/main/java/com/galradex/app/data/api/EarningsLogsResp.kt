/*
 * An optional list of earnings records plus a next_cursor string; both properties have defaults.
 */
package com.galradex.app.data.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EarningsLogsResp(
    val list: List<EarningsLogDto>? = null,
    @Json(name = "next_cursor") val nextCursor: String = "",
)
