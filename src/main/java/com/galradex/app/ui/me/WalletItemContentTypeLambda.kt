package com.galradex.app.ui.me

// Maps a list index to the content type of the item at that index.
class WalletItemContentTypeLambda(
    private val contentType: (Any) -> Any?,
    private val items: List<Any>,
) : (Int) -> Any? {
    /**
     * A null result from contentType is passed through unchanged, and an out-of-range index
     * throws.
     */
    override fun invoke(i: Int): Any? = contentType(items[i])
}
