/*
 * Holds an optional phone and email plus a required code string.
 */
package com.galradex.app.data.api

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BindReq(val phone: String? = null, val email: String? = null, val code: String)
