/*
 * Adapts a span function that takes a VideoDto into one that takes a grid index, so a lazy grid
 * can size each cell from its video.
 */
package com.galradex.app.ui.discover

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import com.galradex.app.data.api.VideoDto
import kotlin.jvm.internal.Lambda

class VideoGridSpan(private val span: @ExtensionFunctionType Function2<LazyGridItemSpanScope,
    VideoDto, GridItemSpan>, private val items: List<VideoDto>) : Lambda<GridItemSpan>(2),
    Function2<LazyGridItemSpanScope, Int, GridItemSpan> {
  /**
   * The scope is passed unchanged to span.
   */
  override fun invoke(
    scope: LazyGridItemSpanScope,
    index: Int,
  ): GridItemSpan = span.invoke(scope, items.get(index))
}
