/*
 * Holds the decoded update-check result that ApiService.appVersion returns inside ApiResp.
 */
package com.galradex.app.data.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi codegen applies these defaults for absent fields, so a missing has_update reads as no
 * update.
 */
@JsonClass(generateAdapter = true)
data class AppVersionResp(
    @Json(name = "has_update") val hasUpdate: Boolean = false,
    @Json(name = "force_update") val forceUpdate: Boolean = false,
    @Json(name = "version_name") val versionName: String? = null,
    @Json(name = "version_code") val versionCode: Int? = null,
    @Json(name = "apk_url") val apkUrl: String? = null,
    @Json(name = "release_notes") val releaseNotes: String? = null,
)
