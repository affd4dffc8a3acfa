/*
 * Turns player events into Compose state: it sets a flag once the first frame is drawn and, on an
 * error that isVideoLoadSlowError accepts, shows a slow-loading toast.
 */
package com.galradex.app.ui.feed

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player

/**
 * 视频播放器监听器类
 * 用于监听ExoPlayer的首帧渲染和播放错误事件
 */
internal class VideoPageListener(
    private val firstFrameRendered: MutableState<Boolean>,
    private val context: Context,
    private val slowHintShown: MutableState<Boolean>
) : Player.Listener {
    
    /**
     * 首帧渲染完成时的回调
     */
    override fun onRenderedFirstFrame() {
        firstFrameRendered.value = true
    }
    
    /**
     * 播放错误时的回调
     * 当检测到视频加载慢错误时显示提示信息
     */
    override fun onPlayerError(error: PlaybackException) {
        // Because slowHintShown is shared state checked first, repeated slow errors show the toast
        // at most once while that flag stays true.
        if (!slowHintShown.value && isVideoLoadSlowError(error)) {
            // Set before the toast, so a later error skips the hint even if the toast fails to
            // show.
            slowHintShown.value = true
            Toast.makeText(context, "当前视频加载缓慢~", Toast.LENGTH_LONG).show()
        }
    }
}
