/*
 * Immutable state for a list of the user's videos, with a load status and transient messages; each
 * nullable video field names the item behind an open dialog or confirmation, and null means none
 * is open.
 */
package com.galradex.app.ui.me

import com.galradex.app.data.api.VideoDto

data class MyWorksUiState(
    val videos: List<VideoDto> = emptyList(),
    val loading: Boolean = false,
    val error: String? = null,
    val rejectDialog: VideoDto? = null,
    val actionTargetId: Long? = null,
    val confirmOffline: VideoDto? = null,
    val confirmOnline: VideoDto? = null,
    val confirmDelete: VideoDto? = null,
    val toast: String? = null,
    val operating: Boolean = false,
)
