/*
 * Wraps a caller's per-withdrawal contentType function so a lazy list can ask for it by index.
 */
package com.galradex.app.ui.promotion

import com.galradex.app.data.api.PromotionWithdrawalDto

// 按索引取出列表项，交给调用方提供的 contentType 函数
public class WithdrawalsTabContentType(
  private val contentType: (item: PromotionWithdrawalDto) -> Any?,
  private val items: List<PromotionWithdrawalDto>
) : (Int) -> Any? {
  /**
   * Looks up items[index] and returns the caller's result unchanged. An index outside the list
   * throws.
   */
  public override fun invoke(index: Int): Any? = contentType(items[index])
}
