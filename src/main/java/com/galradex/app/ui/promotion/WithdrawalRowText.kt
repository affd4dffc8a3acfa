/*
 * Draws a withdrawal status label as small coloured text with tight padding.
 */
package com.galradex.app.ui.promotion

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// 提现记录的状态标签文字
internal class WithdrawalRowText(
  private val text: String,
  private val color: Color
) : (@Composable () -> Unit) {
  @Composable
  public override fun invoke() {
    // The arguments are positional: text, modifier, color, then font size (11 sp). Reordering them
    // changes which parameter each value fills.
    Text(text, Modifier.padding(horizontal = 6.dp, vertical = 2.dp), color, 11.sp)
  }
}
