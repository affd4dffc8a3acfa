/*
 * Turns a list index into one commission row by looking up the captured list and passing the entry
 * to CommissionRow.
 */
package com.galradex.app.ui.promotion

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.galradex.app.data.api.PromotionCommissionDto

// 按索引渲染一条佣金记录
public class CommissionsTabItem(
  private val items: List<PromotionCommissionDto>
) : (@Composable (LazyItemScope, Int) -> Unit) {
  @Composable
  public override fun invoke(
    scope: LazyItemScope,
    index: Int
  ) {
    // The list is read by position, so an index outside it throws before anything is drawn.
    val item = items[index]
    CommissionRow(item)
  }
}
