/*
 * Holds a user record decoded from JSON, with @Json names mapping the snake_case keys onto
 * camelCase properties.
 */
package com.galradex.app.data.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi's generated adapter uses the Kotlin defaults for missing keys, so a response without
 * is_guest decodes with isGuest as 1.
 */
@JsonClass(generateAdapter = true)
data class UserDto(
    val id: Long,
    val uuid: String,
    val nickname: String,
    @Json(name = "avatar_url") val avatarUrl: String?,
    val bio: String?,
    val gender: Int = 0,
    val level: Int = 1,
    @Json(name = "is_guest") val isGuest: Int = 1,
    val phone: String? = null,
    val email: String? = null,
    @Json(name = "total_consumed_coin") val totalConsumedCoin: Long = 0,
    @Json(name = "has_password") val hasPassword: Boolean = false,
)
