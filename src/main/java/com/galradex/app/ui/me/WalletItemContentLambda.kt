package com.galradex.app.ui.me

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.galradex.app.data.api.TransactionDto

// Renders the transaction at the given list index as a TransactionRow.
class WalletItemContentLambda(
    private val items: List<Any>,
) : @Composable (LazyItemScope, Int) -> Unit {
    /**
     * The scope receiver is never used, so rows get no item-scope modifiers.
     */
    @Composable
    override fun invoke(scope: LazyItemScope, i: Int) {
        // Every item must be a TransactionDto; any other element type throws ClassCastException
        // here instead of rendering.
        val dto = items[i] as TransactionDto
        TransactionRow(dto)
    }
}
