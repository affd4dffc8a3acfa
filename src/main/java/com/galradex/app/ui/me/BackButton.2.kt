package com.galradex.app.ui.me

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.navigation.NavController

/**
 * Pops one destination off the navigation back stack on click; if nothing is left to pop,
 * popBackStack returns false and the click has no effect.
 */
internal class BackButton(private val navController: NavController) {
    @Composable
    operator fun invoke() {
        IconButton(onClick = {
            navController.popBackStack()
        }, content = {
            Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
        })
    }
}
