package com.galradex.app.ui.me

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.navigation.NavController

// 标准后退按钮：点击后弹出当前页面
class BackButton(private val navBack: NavController) {
  @Composable
  operator fun invoke() {
    // popBackStack does nothing and returns false when there is no entry to pop; that result is
    // ignored here.
    IconButton(
      onClick = { navBack.popBackStack() },
      content =  { Icon(Icons.AutoMirrored.Filled.ArrowBack, "返回") },
    )
  }
}
