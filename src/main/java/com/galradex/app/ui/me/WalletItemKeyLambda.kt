package com.galradex.app.ui.me

// Maps a list index to the key of the item at that index.
class WalletItemKeyLambda(
    private val key: (Any) -> Any,
    private val items: List<Any>,
) : (Int) -> Any {
    /**
     * Index must be within items; an out-of-range index throws rather than returning a default
     * key.
     */
    override fun invoke(i: Int): Any = key(items[i])
}
