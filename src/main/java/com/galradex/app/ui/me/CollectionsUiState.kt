/*
 * Holds the collections list with its loading flag and error text.
 */
package com.galradex.app.ui.me

import com.galradex.app.data.api.VideoDto

data class CollectionsUiState(
    val loading: Boolean = false,
    val list: List<VideoDto> = emptyList(),
    val error: String? = null,
)
