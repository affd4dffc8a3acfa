package com.galradex.app.ui.me

/**
 * Returns null for every item, so Compose falls back to keying items by position.
 */
object NullItemKey : (Any?)->Any? {
  override fun invoke(item: Any?): Any? = null
}
