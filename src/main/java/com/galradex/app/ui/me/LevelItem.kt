/*
 * Renders the level row at a list index, reading meConsumed and meCurrentSortOrder from shared
 * state during composition.
 */
package com.galradex.app.ui.me

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.galradex.app.data.api.UserLevelDto

internal class LevelItem(private val items: List<UserLevelDto>, private val state: State<LevelsUiState>) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val level: UserLevelDto = this.items.get(index)
        // The row is marked current only when this level's sortOrder equals meCurrentSortOrder.
        LevelRow(level, state.value.meConsumed, level.sortOrder == state.value.meCurrentSortOrder)
    }
}
