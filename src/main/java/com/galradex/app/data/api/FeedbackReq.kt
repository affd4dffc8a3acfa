/*
 * A JSON request body carrying two required strings, category and content.
 */
package com.galradex.app.data.api

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FeedbackReq(
    val category: String,
    val content: String,
)
