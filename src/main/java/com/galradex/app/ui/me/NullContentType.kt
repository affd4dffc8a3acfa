package com.galradex.app.ui.me

// Every item gets the same (null) content type.
internal object NullContentType : (Any?) -> Nothing? {
    /**
     * Content type is always null, so Compose treats every item as the same kind for reuse.
     */
    override fun invoke(item: Any?): Nothing? = null
}
