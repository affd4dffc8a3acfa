/*
 * Wraps a caller's per-commission key function so a lazy list can ask for item keys by index.
 */
package com.galradex.app.ui.promotion

import com.galradex.app.data.api.PromotionCommissionDto

// 按索引取出列表项，交给调用方提供的 key 函数
public class CommissionsTabKey(
  private val key: (item: PromotionCommissionDto) -> Any,
  private val items: List<PromotionCommissionDto>
) : (Int) -> Any {
  /**
   * Returns the caller's key for items[index]. An index outside the list throws.
   */
  public override fun invoke(index: Int): Any = key(items[index])
}
