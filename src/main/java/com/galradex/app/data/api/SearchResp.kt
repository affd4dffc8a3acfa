/*
 * Holds search results as video and user lists, both empty when absent.
 */
package com.galradex.app.data.api

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SearchResp(
    val videos: List<VideoDto> = emptyList(),
    val users: List<AuthorBrief> = emptyList(),
)
