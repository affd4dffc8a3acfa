/*
 * A key function that returns null for every item.
 */
package com.galradex.app.ui.components

object CommentDrawerNoKey : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
