/*
 * Top-bar back button that pops the NavController back stack when it is tapped.
 */
package com.galradex.app.ui.promotion

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavController

// 顶栏返回按钮，点击时弹出返回栈
internal class PromotionScreenBackButton(
  private val navController: NavController
) : (@Composable () -> Unit) {
  @Composable
  public override fun invoke() {
    // remember is keyed on navController, so the click lambda stays the same across recompositions
    // and is rebuilt only when a different controller is passed in. The Boolean that popBackStack
    // returns is dropped.
    IconButton(onClick = remember<() -> Unit>(navController) { { navController.popBackStack() } }) {
      Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
    }
  }
}
