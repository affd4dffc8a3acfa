/*
 * Wraps a back button as an object that can be passed where a composable lambda is expected; each
 * time it is invoked it draws an arrow icon button that pops the held NavController's back stack.
 */
package com.galradex.app.ui.me

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.navigation.NavController

/**
 * Draws the collections screen's back [IconButton], which pops the back stack.
 */
internal class CollectionsBackButton(
    private val navController: NavController,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The Boolean from popBackStack is ignored, so a click with nothing left to pop does
        // nothing further.
        IconButton(onClick = { navController.popBackStack() }) {
            Icon(
                imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                contentDescription = "返回",
            )
        }
    }
}
