/*
 * Moshi model holding a required user, a nullable wallet, and optional stats and level_info.
 */
package com.galradex.app.data.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MeResp(
    val user: UserDto,
    val wallet: WalletDto?,
    val stats: MeStatsDto? = null,
    @Json(name = "level_info") val levelInfo: LevelInfoResp? = null,
)
