package com.galradex.app.ui.discover

import com.galradex.app.data.api.AuthorBrief

// Default content type: every user item gets null.
object UsersListItemsDefaultContentType : Function1<AuthorBrief, Any?> {
    /**
     * A null content type for every user row puts all rows in one reuse pool.
     */
    override fun invoke(item: AuthorBrief): Void? {
        // Void? admits only null, so no row gets its own content type.
        return null
    }
}
