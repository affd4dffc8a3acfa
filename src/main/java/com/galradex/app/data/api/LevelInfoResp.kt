package com.galradex.app.data.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Pairs optional current and next UserLevelDto values with a to_next long that defaults to zero.
 */
@JsonClass(generateAdapter = true)
data class LevelInfoResp(
    val current: UserLevelDto? = null,
    val next: UserLevelDto? = null,
    @Json(name = "to_next") val toNext: Long = 0L
)
