/*
 * Maps a list index to its item's content type by applying contentType to items[index].
 */
package com.galradex.app.ui.me

internal class PurchasesContentTypeLambda(
    private val contentType: (Any) -> Any?,
    private val items: List<Any>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType.invoke(items[index])
    }
}
