/*
 * Holds an author and an optional video list that defaults to null.
 */
package com.galradex.app.data.api

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AuthorVideosResp(
    val author: UserDto,
    val list: List<VideoDto>? = null,
)
