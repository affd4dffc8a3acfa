/*
 * A reply carrying one URL, read through its generated Moshi adapter.
 */
package com.galradex.app.data.api

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MultipartSignResp(val url: String)
