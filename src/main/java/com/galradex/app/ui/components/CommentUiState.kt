/*
 * Immutable state for a paged comment list and its reply threads, with flags for the first load,
 * sending and loading more.
 */
package com.galradex.app.ui.components

import com.galradex.app.data.api.CommentDto

data class CommentUiState(
    val loading: Boolean = false,
    val sending: Boolean = false,
    val comments: List<CommentDto> = emptyList(),
    val nextCursor: String = "",
    val loadingMore: Boolean = false,
    val error: String? = null,
    val replies: Map<Long, List<CommentDto>> = emptyMap(),
    val replyCursors: Map<Long, String> = emptyMap(),
    val expandedRoots: Set<Long> = emptySet(),
    val loadingReplies: Set<Long> = emptySet(),
)

/** The comment drawer's name for the same state. */
typealias CommentDrawerState = CommentUiState
