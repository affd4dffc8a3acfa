/*
 * Holds an install record read from JSON in which every property is optional and defaults to null.
 */
package com.galradex.app.data.api

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LinkFortyInstallInfo(
    val installId: String? = null,
    val attributed: Boolean? = null,
    val confidenceScore: Int? = null,
    val matchedFactors: List<String>? = null,
    val deepLinkData: LinkFortyDeepLinkData? = null,
)
