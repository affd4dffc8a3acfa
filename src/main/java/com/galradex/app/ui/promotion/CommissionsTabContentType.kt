/*
 * Wraps a caller's per-commission contentType function so a lazy list can ask for it by index.
 */
package com.galradex.app.ui.promotion

import com.galradex.app.data.api.PromotionCommissionDto

// 按索引取出列表项，交给调用方提供的 contentType 函数
public class CommissionsTabContentType(
  private val contentType: (item: PromotionCommissionDto) -> Any?,
  private val items: List<PromotionCommissionDto>
) : (Int) -> Any? {
  /**
   * Looks up items[index] and returns the caller's result unchanged. An index outside the list
   * throws.
   */
  public override fun invoke(index: Int): Any? = contentType(items[index])
}
