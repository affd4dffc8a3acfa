/*
 * Holds an install's attribution result read from JSON. Every field is nullable and defaults to
 * null, so absent keys are allowed.
 */
package com.galradex.app.data.api

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LinkFortyInstallData(
    val info: LinkFortyInstallInfo? = null,
    val installId: String? = null,
    val attributed: Boolean? = null,
    val confidenceScore: Int? = null,
    val matchedFactors: List<String>? = null,
    val deepLinkData: LinkFortyDeepLinkData? = null
)
