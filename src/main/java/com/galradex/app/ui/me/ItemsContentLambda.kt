/*
 * Renders the earnings log at the given index as a row, so the index must lie within items'
 * bounds.
 */
package com.galradex.app.ui.me

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.galradex.app.data.api.EarningsLogDto

class ItemsContentLambda(
    private val items: List<EarningsLogDto>
) {
        @Composable
        operator fun invoke(scope: LazyItemScope, index: Int) {
            EarningsRow(items[index])
        }
}
