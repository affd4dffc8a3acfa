/*
 * Immutable snapshot of the earnings screen: the summary, paged logs, loading flags and error
 * message.
 */
package com.galradex.app.ui.me

import com.galradex.app.data.api.EarningsDto
import com.galradex.app.data.api.EarningsLogDto

/**
 * While nextCursor is blank, which it is by default, no further page of logs is requested.
 */
data class EarningsUiState(
    val loading: Boolean = false,
    val summary: EarningsDto? = null,
    val logs: List<EarningsLogDto> = emptyList(),
    val nextCursor: String = "",
    val loadingMore: Boolean = false,
    val error: String? = null,
)
