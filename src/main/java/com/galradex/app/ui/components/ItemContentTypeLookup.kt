/*
 * Maps an index to its item's content type through the supplied function; an out-of-range index
 * throws from List.get.
 */
package com.galradex.app.ui.components

@Suppress("unused")
private class ItemContentTypeLookup(
    private val contentType: kotlin.jvm.functions.Function1<Any?, Any?>,
    private val items: List<Any?>,
) : kotlin.jvm.functions.Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = contentType(items.get(index))
}
