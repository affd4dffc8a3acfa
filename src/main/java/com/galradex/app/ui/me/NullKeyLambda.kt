/*
 * A single shared function that returns null for every item, whatever its argument.
 */
package com.galradex.app.ui.me

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

object NullKeyLambda : Lambda<Void?>(1),
     Function1<Any?, Void?> {
        override fun invoke(item: Any?): Void? {
            return null
        }
}
