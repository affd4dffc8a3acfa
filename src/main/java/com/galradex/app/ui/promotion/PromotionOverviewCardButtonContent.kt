/*
 * Fills the withdrawal button's row with three parts in order: a money icon, a fixed gap, then a
 * label. Only the label depends on state. canWithdraw, fixed when the object is built, picks
 * between the two strings.
 */
package com.galradex.app.ui.promotion

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.MonetizationOn
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// 提现按钮内容：图标 + 文案，文案随 canWithdraw 切换
internal class PromotionOverviewCardButtonContent(
  private val canWithdraw: Boolean
) : (@Composable (RowScope) -> Unit) {
  @Composable
  public override fun invoke(
    scope: RowScope
  ) {
    // The contentDescription is null, so the icon gets no accessibility label of its own and the
    // text beside it carries the meaning. The icon is sized at 16 dp.
    Icon(Icons.Outlined.MonetizationOn, null, Modifier.size(16.dp))
    Spacer(Modifier.width(6.dp))
    // When canWithdraw is true the label reads "申请提现"; otherwise it reads "暂无可提现佣金". Both use 14
    // sp semibold text.
    Text(if (canWithdraw) "申请提现" else "暂无可提现佣金", fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
  }
}
