/*
 * Item-key function that returns null for every item, whatever its value.
 */
package com.galradex.app.ui.components

@Suppress("unused")
private object DefaultItemKey : kotlin.jvm.functions.Function1<Any?, Nothing?> {
    override fun invoke(item: Any?): Nothing? = null
}
