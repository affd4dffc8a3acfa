package com.galradex.app.ui.me

/**
 * Gives every item the null content type, so all rows share one type for reuse.
 */
object NullContentType : Function1<Any?, Nothing?> {
    override fun invoke(item: Any?): Nothing? = null
}
