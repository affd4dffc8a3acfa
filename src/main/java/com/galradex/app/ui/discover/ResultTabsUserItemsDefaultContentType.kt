package com.galradex.app.ui.discover

import com.galradex.app.data.api.AuthorBrief

// Default content type: every user item gets null.
object ResultTabsUserItemsDefaultContentType : Function1<AuthorBrief, Any?> {
    /**
     * Returns null for every user, so all user cells share one content type.
     */
    override fun invoke(item: AuthorBrief): Void? {
        // Void? can only hold null, so every user gets the same content type.
        return null
    }
}
