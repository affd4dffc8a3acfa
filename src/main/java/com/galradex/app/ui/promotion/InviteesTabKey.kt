/*
 * Wraps a caller's per-invitee key function so a lazy list can ask for keys by index.
 */
package com.galradex.app.ui.promotion

import com.galradex.app.data.api.InviteeDto

// 按索引取出列表项，交给调用方提供的 key 函数
public class InviteesTabKey(
  private val key: (item: InviteeDto) -> Any,
  private val items: List<InviteeDto>
) : (Int) -> Any {
  /**
   * Returns the caller's key for items[index]. An index outside the list throws.
   */
  public override fun invoke(index: Int): Any = key(items[index])
}
