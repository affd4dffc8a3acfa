package com.galradex.app.ui.me

import com.galradex.app.data.api.WithdrawalApplicationDto

/**
 * Maps a list index to the stable key of that item; index must be within items.
 */
class ItemKey(
    private val key: (Any?) -> Any?,
    private val items: List<WithdrawalApplicationDto>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = key(items[index])
}
