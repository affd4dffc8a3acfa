/*
 * Renders one purchase row for a lazy-list index, casting the item to VideoPurchaseDto and
 * attaching a click action that may open the video.
 */
package com.galradex.app.ui.me

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavController
import com.galradex.app.data.api.VideoPurchaseDto

internal class PurchasesItemContent(
    private val items: List<Any>,
    private val navController: NavController,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val dto = items[index] as VideoPurchaseDto
        // Keying remember on dto and navController keeps one action across recompositions and
        // builds a new one when either changes.
        PurchaseRow(dto, remember(dto, navController) { PurchaseOpenAction(dto, navController) })
    }
}
