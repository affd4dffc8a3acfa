/*
 * Maps a list index to a key by applying key to items[index], and an out-of-range index throws.
 */
package com.galradex.app.ui.me

import kotlin.jvm.internal.Lambda

class ItemsKeyLambda(
    private val key: Function1<Any?, Any>,
    private val items: List<Any?>
) : Lambda<Any>(1),  Function1<Int, Any> {
        override fun invoke(index: Int): Any {
            return key.invoke(items[index])
        }
}
