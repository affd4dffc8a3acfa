package com.galradex.app.ui.feed

import androidx.compose.runtime.MutableIntState
import androidx.media3.common.Player
import androidx.media3.common.VideoSize
import androidx.media3.ui.AspectRatioFrameLayout

class VideoSizeListener(private val resizeMode: MutableIntState) : Player.Listener {

    // Portrait (or square) videos are zoomed to fill the view, others are fitted
    override fun onVideoSizeChanged(size: VideoSize) {
        // A zero or unknown width or height falls back to FIT. For example, 1080x1920 uses ZOOM,
        // while 1920x1080 uses FIT.
        resizeMode.intValue = if (
            size.height > 0 &&
            size.width > 0 &&
            size.height >= size.width
        ) {
            AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        } else {
            AspectRatioFrameLayout.RESIZE_MODE_FIT
        }
    }
}
