package com.galradex.app.ui.me

/**
 * Always returns null, whatever item it is given.
 */
private object PurchasesItemsNullLambda : (Any?) -> Nothing? {
    override fun invoke(obj: Any?): Nothing? {
        return null
    }
}
