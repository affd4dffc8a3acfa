/*
 * Renders the earnings action rail as a lazy-list item, wiring its three callbacks in order to the
 * "withdrawals", "wallet" and "my_works" routes on the held NavController.
 */
package com.galradex.app.ui.me

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavController

internal class ActionRailItem(
    private val navController: NavController
) {
        @Composable
        operator fun invoke(scope: LazyItemScope) {
            EarningsActionRail(
                { navController.navigate("withdrawals") },
                { navController.navigate("wallet") },
                { navController.navigate("my_works") }
            )
        }
}
