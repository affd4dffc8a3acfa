package com.galradex.app.ui.me

import com.galradex.app.data.api.UserLevelDto

/**
 * Maps a list index to the content type of the item at that index; an index outside the items list
 * throws.
 */
internal class ItemContentType(private val contentType: (UserLevelDto) -> Any?, private val items: List<UserLevelDto>) : (Int) -> Any? {
    override fun invoke(p1: Int): Any? {
        return this.contentType.invoke(this.items.get(p1))
    }
}
