/*
 * Cleans up a video player when its Compose effect is disposed: it reports the last position
 * through the callback, then releases the player.
 */
package com.galradex.app.ui.feed

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer
import com.galradex.app.data.api.PlayTokenResp

/**
 * DisposableEffectResult接口的实现，用于管理播放位置和播放器资源的释放
 * 当Composable函数离开组合时，执行以下操作：
 * 1. 非预览时上报当前播放位置
 * 2. 释放ExoPlayer资源
 */
internal class PlaybackPositionDisposable(
    private val player: ExoPlayer,
    private val onPositionChanged: (Long) -> Unit,
    private val playToken: MutableState<PlayTokenResp?>
) : DisposableEffectResult {
    /**
     * 当组件被销毁时调用，上报当前播放位置并释放player资源
     */
    override fun dispose() {
        // 上报当前播放位置
        val currentPosition = player.currentPosition
        // Reports only a positive position that does not belong to a preview token; a null token
        // counts as not a preview.
        if (currentPosition > 0 && !(playToken.value?.isPreview ?: false)) {
            // Must run before release, because the position is read from the live player.
            onPositionChanged(currentPosition)
        }
        // 释放player资源
        player.release()
    }
}
