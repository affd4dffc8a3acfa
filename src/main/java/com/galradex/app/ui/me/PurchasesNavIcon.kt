/*
 * A back-navigation icon button for the purchases screen. It shows an arrow-back icon tinted
 * TextPrimary, and a click pops the NavController back stack.
 */
package com.galradex.app.ui.me

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.navigation.NavController
import com.galradex.app.ui.theme.TextPrimary

internal class PurchasesNavIcon(
    private val navController: NavController,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        IconButton(
            onClick = { navController.popBackStack() },
            content = { Icon(Icons.AutoMirrored.Filled.ArrowBack, "返回", tint = TextPrimary) },
        )
    }
}
