/*
 * Adds one lazy-list row with the wallet balance card; tapping the card navigates to the "orders"
 * route.
 */
package com.galradex.app.ui.me

import androidx.compose.foundation.lazy.LazyListScope
import androidx.navigation.NavController

internal fun LazyListScope.TopupBalanceItem(
    navController: NavController,
    s: TopupUiState,
) {
    item {
        BalanceCard(s.wallet, onClick = { navController.navigate("orders") })
    }
}
