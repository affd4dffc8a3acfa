/*
 * Turns a grid index into an item key by applying key to that index's VideoDto.
 */
package com.galradex.app.ui.discover

import com.galradex.app.data.api.VideoDto
import kotlin.jvm.internal.Lambda

class VideoGridKey(private val key: (VideoDto) -> Any?, private val items:
    List<VideoDto>) : Lambda<Any?>(1), Function1<Int, Any?> {
  override fun invoke(index: Int): Any? = key(items.get(index))
}
