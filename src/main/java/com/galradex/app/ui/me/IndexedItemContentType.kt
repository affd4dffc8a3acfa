package com.galradex.app.ui.me

/** 按索引转发 item 的 content type（见 [IndexedItemKey]）。 */
class IndexedItemContentType(
    private val contentType: (Any) -> Any?,
    private val items: List<Any>,
) : (Int) -> Any? {
    /**
     * Same index lookup as the key; out-of-range indexes throw.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
