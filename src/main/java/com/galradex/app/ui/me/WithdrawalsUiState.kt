/*
 * Holds the cursor-paged list of withdrawal applications, with flags for the first load, for
 * loading more rows and for reaching the end.
 */
package com.galradex.app.ui.me

import com.galradex.app.data.api.WithdrawalApplicationDto

data class WithdrawalsUiState(
    val loading: Boolean = false,
    val list: List<WithdrawalApplicationDto> = emptyList(),
    val nextCursor: String = "",
    val finished: Boolean = false,
    val loadingMore: Boolean = false,
)
