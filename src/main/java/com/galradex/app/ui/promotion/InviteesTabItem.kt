/*
 * Turns a list index into one invitee row by looking up the captured list and passing the entry to
 * InviteeRow.
 */
package com.galradex.app.ui.promotion

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.galradex.app.data.api.InviteeDto

// 按索引渲染一位受邀用户
public class InviteesTabItem(
  private val items: List<InviteeDto>
) : (@Composable (LazyItemScope, Int) -> Unit) {
  @Composable
  public override fun invoke(
    scope: LazyItemScope,
    index: Int
  ) {
    // The list is read by position, so an index outside it throws before rendering.
    val item = items[index]
    InviteeRow(item)
  }
}
