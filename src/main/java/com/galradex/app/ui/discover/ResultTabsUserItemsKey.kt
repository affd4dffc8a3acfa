/*
 * Turns a per-user key function into an index-based one by reading items[index]; an index outside
 * the list throws.
 */
package com.galradex.app.ui.discover

import com.galradex.app.data.api.AuthorBrief

class ResultTabsUserItemsKey(
    private val key: Function1<AuthorBrief, Any>,
    private val items: List<AuthorBrief>,
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any {
        return key.invoke(items[index])
    }
}
