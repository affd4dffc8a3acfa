/*
 * Adapts an item-based contentType function to an index-based one by looking up items[index] and
 * passing it on.
 */
package com.galradex.app.ui.me

import kotlin.jvm.internal.Lambda

class ItemsContentTypeLambda(
    private val contentType : Function1<Any?, Any?>,
    private val items: List<Any?>
) : Lambda<Any?> (1),  Function1<Int, Any?> {
        override fun invoke(index: Int): Any? {
            return contentType.invoke(items[index])
        }
}
