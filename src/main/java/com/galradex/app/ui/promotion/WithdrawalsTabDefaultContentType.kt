/*
 * Fallback contentType that returns null for every withdrawal item, whatever its type.
 */
package com.galradex.app.ui.promotion

// 默认 contentType：所有条目都返回 null
public object WithdrawalsTabDefaultContentType : (Any?) -> Nothing? {
  public override fun invoke(item: Any?): Nothing? = null
}
