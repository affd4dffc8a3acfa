/*
 * Renders one grid cell per index as a VideoCard whose click runs VideoGridOpenVideo, which
 * navigates to that video's detail route.
 */
package com.galradex.app.ui.discover

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composer
import androidx.navigation.NavController
import com.galradex.app.data.api.VideoDto
import kotlin.jvm.internal.Lambda

class VideoGridItemContent constructor(
  private val items: List<VideoDto>,
  private val navController: NavController,
) : Lambda<Unit>(4),
    Function4<LazyGridItemScope, Int, Composer, Int, Unit> {
  override fun invoke(
    scope: LazyGridItemScope,
    index: Int,
    composer: Composer,
    changed: Int,
  ) {
    // The grid's index must be below items.size, or get throws.
    val v: VideoDto = items.get(index)
    VideoCard(v = v, onClick = VideoGridOpenVideo(navController, v))
  }
}
