/*
 * A per-item mapping that ignores its argument and always returns null.
 */
package com.galradex.app.ui.me

internal object PurchasesItemsNullLambda : (Any?) -> Nothing? {
    override fun invoke(obj: Any?): Nothing? {
        return null
    }
}
