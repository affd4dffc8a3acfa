/*
 * Maps a list index to the key of the item at that index, using the supplied key function.
 */
package com.galradex.app.ui.components

@Suppress("unused")
private class ItemKeyLookup(
    private val key: kotlin.jvm.functions.Function1<Any?, Any?>,
    private val items: List<Any?>,
) : kotlin.jvm.functions.Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = key(items.get(index))
}
