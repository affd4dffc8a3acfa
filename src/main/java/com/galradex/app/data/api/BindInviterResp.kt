/*
 * Holds a bound flag and reason text, each with a default value.
 */
package com.galradex.app.data.api

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BindInviterResp(
    val bound: Boolean = false,
    val reason: String = ""
)
