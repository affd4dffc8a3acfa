/*
 * Holds the wallet screen state: the wallet, the loaded transactions, a nextCursor string,
 * separate loading and loadingMore flags, and an optional error.
 */
package com.galradex.app.ui.me

import com.galradex.app.data.api.TransactionDto
import com.galradex.app.data.api.WalletDto

data class WalletUiState(
    val loading: Boolean = false,
    val wallet: WalletDto? = null,
    val transactions: List<TransactionDto> = emptyList(),
    val nextCursor: String = "",
    val loadingMore: Boolean = false,
    val error: String? = null,
)
