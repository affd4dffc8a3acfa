/*
 * Renders the levels list header card from the current shared state.
 */
package com.galradex.app.ui.me

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

internal class LevelsHeaderItem(private val state: State<LevelsUiState>) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // Reading state.value here makes the header follow state changes.
        HeaderCard(state.value.meConsumed, state.value.meCurrentSortOrder, state.value.levels)
    }
}
