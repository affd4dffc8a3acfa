/*
 * Turns a per-user content-type function into the index-based form by calling it with
 * items[index]; an index outside items throws.
 */
package com.galradex.app.ui.discover

import com.galradex.app.data.api.AuthorBrief

class ResultTabsUserItemsContentType(
    private val contentType: Function1<AuthorBrief, Any?>,
    private val items: List<AuthorBrief>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        return contentType.invoke(items[index])
    }
}
