/*
 * Turns a per-item key function into a lookup by list index.
 */
package com.galradex.app.ui.components

class CommentDrawerItemKey(
    private val key: (Any?) -> Any,
    private val items: List<@JvmSuppressWildcards Any?>
) : (Int) -> Any {
    override fun invoke(index: Int): Any =
        key(items[index])
}
