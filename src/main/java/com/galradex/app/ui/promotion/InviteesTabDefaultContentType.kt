/*
 * Fallback contentType that returns null for every invitee item, whatever it holds.
 */
package com.galradex.app.ui.promotion

// 默认 contentType：所有条目都返回 null
public object InviteesTabDefaultContentType : (Any?) -> Nothing? {
  public override fun invoke(item: Any?): Nothing? = null
}
