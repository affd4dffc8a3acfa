/*
 * State for a cursor-paged list of video purchases, with separate flags for the first load and for
 * loading the next page.
 */
package com.galradex.app.ui.me

import com.galradex.app.data.api.VideoPurchaseDto

data class PurchasesUiState(
    val loading: Boolean = false,
    val loadingMore: Boolean = false,
    val list: List<VideoPurchaseDto> = emptyList(),
    val nextCursor: String = "",
    val finished: Boolean = false,
    val error: String? = null,
)
