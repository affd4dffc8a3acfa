/*
 * Models a JSON object with an optional, nullable commission list and an optional next_cursor that
 * defaults to empty.
 */
package com.galradex.app.data.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PromotionCommissionsResp(
        val list: List<PromotionCommissionDto>? = null,
        @Json(name = "next_cursor") val nextCursor: String = ""
)
