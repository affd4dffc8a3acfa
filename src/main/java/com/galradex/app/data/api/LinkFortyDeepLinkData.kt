/*
 * Holds deep-link details read from JSON. Every field is nullable and defaults to null, so absent
 * keys are allowed.
 */
package com.galradex.app.data.api

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LinkFortyDeepLinkData(
    val shortCode: String? = null,
    val deepLinkPath: String? = null,
    val deepLinkParameters: Map<String, String>? = null,
    val customParameters: Map<String, String>? = null,
    val utmParameters: Map<String, String>? = null
)
