/*
 * A back-navigation icon button. A click pops the NavController back stack, which returns to the
 * previous destination if there is one.
 */
package com.galradex.app.ui.me

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.navigation.NavController

private class OrdersScreenNavIcon(
    private val navController: NavController,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        IconButton(
            onClick = { navController.popBackStack() },
            content = `ComposableSingletons$OrdersScreenKt`.INSTANCE.`getLambda_2$app_release`(),
        )
    }
}
