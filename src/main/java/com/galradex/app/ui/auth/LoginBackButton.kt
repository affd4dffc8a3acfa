/*
 * Renders the login screen's back control as a callable composable; tapping it pops the
 * NavController back stack, returning to whichever destination sits beneath the login screen.
 */
package com.galradex.app.ui.auth

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.navigation.NavController

class LoginBackButton(private val navController: NavController) : Function2<Composer, Int, Unit> {
    @Composable
    override fun invoke(composer: Composer, changed: Int) {
        IconButton(
            onClick = { navController.popBackStack() },
            // Icon content shared through the screen's composable singletons
            content = `ComposableSingletons$LoginScreenKt`.`lambda-2`,
        )
    }
}
