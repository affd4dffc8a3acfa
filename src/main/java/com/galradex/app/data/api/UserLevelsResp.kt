/*
 * Wraps the list of user levels; list stays null when the key is absent.
 */
package com.galradex.app.data.api

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserLevelsResp(
    val list: List<UserLevelDto>? = null,
)
