/*
 * A back button whose click pops the NavController back stack to the previous screen.
 */
package com.galradex.app.ui.me

import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController

@Composable
internal fun TopupBackButton(navController: NavController) {
    IconButton(onClick = { navController.popBackStack() }) {
        // The arrow is plain text, tinted with the theme's onSurface color.
        Text("←", color = MaterialTheme.colorScheme.onSurface, fontSize = 20.sp)
    }
}
