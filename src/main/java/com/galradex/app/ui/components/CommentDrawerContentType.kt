/*
 * Turns a per-item content-type function into a lookup by list index.
 */
package com.galradex.app.ui.components

class CommentDrawerContentType(
    private val type: (Any?) -> Any?,
    private val items: List<@JvmSuppressWildcards Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? =
        type(items[index])
}
