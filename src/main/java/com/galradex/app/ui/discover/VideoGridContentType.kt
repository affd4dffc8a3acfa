/*
 * Maps a grid index to the content type that contentType gives for the VideoDto at that index.
 */
package com.galradex.app.ui.discover

import com.galradex.app.data.api.VideoDto
import kotlin.jvm.internal.Lambda

class VideoGridContentType(private val contentType: (VideoDto) -> Any?, private val items:
    List<VideoDto>) : Lambda<Any?>(1), Function1<Int, Any?> {
  override fun invoke(index: Int): Any? = contentType(items.get(index))
}
