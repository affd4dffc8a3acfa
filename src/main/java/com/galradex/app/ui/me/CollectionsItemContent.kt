/*
 * Turns a collection list into a grid-cell lambda that draws the tile for the item at the given
 * index.
 */
package com.galradex.app.ui.me

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable

import com.galradex.app.data.api.VideoDto

/** Draws one [CollectionTile] per collection. */
internal class CollectionsItemContent(
    private val items: List<VideoDto>,
) : @Composable (LazyGridItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyGridItemScope, index: Int) {
        // The index must lie within items, so the grid's item count must match this list.
        CollectionTile(items[index])
    }
}
