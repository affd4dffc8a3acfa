/*
 * Maps an index to key(items[index]); an out-of-range index throws.
 */
package com.galradex.app.ui.me

/** 按索引转发 item 的自定义 key。 */
class IndexedItemKey(
    private val key: (Any) -> Any?,
    private val items: List<Any>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
