package com.galradex.app.ui.me

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.navigation.NavController

/** Back arrow. */
internal class BackIconButton(
    private val navController: NavController,
) : @Composable () -> Unit {
    /**
     * Implemented as a class so the NavController is captured once and the instance can be passed
     * wherever a composable lambda is expected.
     */
    @Composable
    override fun invoke() {
        // Pops only the top destination; when the stack has nothing to pop, popBackStack returns
        // false and the tap does nothing.
        IconButton(onClick = { navController.popBackStack() }) {
            Icon(
                imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                contentDescription = "返回",
                tint = MaterialTheme.colorScheme.onSurface,
            )
        }
    }
}

/**
 * Navigation icon of the top bars (LoginScreen, ForgotPasswordScreen, MyWorksScreen): the back
 * arrow above, which pops the current screen.
 */
@Composable
fun BackNavigationIcon(navController: NavController) = BackIconButton(navController)()
