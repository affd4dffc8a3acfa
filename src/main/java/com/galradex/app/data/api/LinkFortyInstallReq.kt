/*
 * Carries device and locale details for an install request. Every property is required except
 * deviceMemory, which falls back to 0 when omitted.
 */
package com.galradex.app.data.api

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LinkFortyInstallReq(
    val userAgent: String,
    val timezone: String,
    val language: String,
    val screenWidth: Int,
    val screenHeight: Int,
    val platform: String,
    val platformVersion: String,
    val devicePixelRatio: Double,
    val hardwareConcurrency: Int,
    val deviceMemory: Int = 0,
    val deviceId: String,
)
