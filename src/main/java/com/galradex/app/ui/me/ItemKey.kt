package com.galradex.app.ui.me

/**
 * Maps a list index to the key of the item at that index (the level rows, the withdrawal rows); an
 * index outside the items list throws.
 */
internal class ItemKey<T>(private val key: (T) -> Any, private val items: List<T>) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return this.key.invoke(this.items.get(index))
    }
}
