/*
 * Wraps a caller's per-invitee contentType function so a lazy list can ask for it by index.
 */
package com.galradex.app.ui.promotion

import com.galradex.app.data.api.InviteeDto

// 按索引取出列表项，交给调用方提供的 contentType 函数
public class InviteesTabContentType(
  private val contentType: (item: InviteeDto) -> Any?,
  private val items: List<InviteeDto>
) : (Int) -> Any? {
  /**
   * Returns the caller's result for items[index]. An index outside the list throws.
   */
  public override fun invoke(index: Int): Any? = contentType(items[index])
}
