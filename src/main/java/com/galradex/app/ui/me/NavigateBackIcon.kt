/*
 * Draws a back-arrow icon button that pops the NavController back stack when clicked.
 */
package com.galradex.app.ui.me

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.navigation.NavController

internal class NavigateBackIcon(
    private val navController: NavController
) {
    @Composable
    operator fun invoke() {
        // The Boolean from popBackStack is not used; it is false when there is no entry to pop.
        IconButton(
            onClick = {
                navController.popBackStack()
            },
            content = { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null) },
        )
    }
}
