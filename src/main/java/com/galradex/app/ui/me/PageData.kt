/*
 * Bundles one page's videos, loading flag, empty-state text and key prefix.
 */
package com.galradex.app.ui.me

import com.galradex.app.data.api.VideoDto

internal data class PageData(
    val list: List<VideoDto>,
    val loading: Boolean,
    val emptyText: String,
    val keyPrefix: String,
)
