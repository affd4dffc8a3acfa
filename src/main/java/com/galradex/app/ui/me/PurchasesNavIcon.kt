package com.galradex.app.ui.me

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.navigation.NavController

/**
 * Top-bar navigation icon; tapping pops one entry off the back stack.
 */
private class PurchasesNavIcon(
    private val navController: NavController,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        IconButton(
            onClick = { navController.popBackStack() },
            content = `ComposableSingletons$PurchasesScreenKt`.INSTANCE.`getLambda_2$app_release`(),
        )
    }
}
