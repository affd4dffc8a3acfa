/*
 * Renders the earnings hero card as a list item from the shared EarningsUiState's summary, with
 * callbacks navigating to "withdrawals" and "withdraw".
 */
package com.galradex.app.ui.me

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavController

internal class HeroCardItem(
    private val navController: NavController,
    private val state: State<EarningsUiState>
) {
        @Composable
        operator fun invoke(scope: LazyItemScope) {
            // Reading state.value inside this composable makes the item recompose when the state
            // changes.
            val summary = state.value.summary
            EarningsHeroCard(
                summary,
                { navController.navigate("withdrawals") },
                { navController.navigate("withdraw") }
            )
        }
}
