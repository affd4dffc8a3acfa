package com.galradex.app.ui.me

import com.galradex.app.data.api.WithdrawalApplicationDto

/**
 * Maps a list index to its item's content type; an index outside items throws.
 */
class ItemContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<WithdrawalApplicationDto>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
