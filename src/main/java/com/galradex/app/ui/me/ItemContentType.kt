package com.galradex.app.ui.me

/**
 * Maps a list index to the content type of the item at that index (the level rows, the withdrawal
 * rows); an index outside the items list throws.
 */
internal class ItemContentType<T>(private val contentType: (T) -> Any?, private val items: List<T>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return this.contentType.invoke(this.items.get(index))
    }
}
