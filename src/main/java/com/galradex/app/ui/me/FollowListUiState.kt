package com.galradex.app.ui.me

import com.galradex.app.data.api.FollowUserDto

/**
 * One follow list, paged by cursor; a blank nextCursor after a load means the last page.
 */
data class FollowListUiState(
    val loading: Boolean = false,
    val loadingMore: Boolean = false,
    val list: List<FollowUserDto> = emptyList(),
    val nextCursor: String = "",
    val error: String? = null,
)
