package com.galradex.app.ui.me

import com.galradex.app.data.api.UserLevelDto

/**
 * Maps a list index to the key of the item at that index; an index outside the items list throws.
 */
internal class ItemKey(private val key: (UserLevelDto) -> Any, private val items: List<UserLevelDto>) : (Int) -> Any {
    override fun invoke(p1: Int): Any {
        return this.key.invoke(this.items.get(p1))
    }
}
