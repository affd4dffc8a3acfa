/*
 * Detaches a PlaybackPaywallListener from its ExoPlayer when the owning Compose effect is
 * disposed, so its callbacks stop after leaving composition.
 */
package com.galradex.app.ui.feed

import androidx.compose.runtime.DisposableEffectResult
import androidx.media3.exoplayer.ExoPlayer

/**
 * DisposableEffectResult接口的实现，用于管理第二个ExoPlayer监听器的生命周期
 * 当Composable函数离开组合时，自动移除player的监听器
 */
internal class SecondPlayerListenerDisposable(
    private val player: ExoPlayer,
    private val listener: PlaybackPaywallListener
) : DisposableEffectResult {
    /**
     * 当组件被销毁时调用，移除ExoPlayer的监听器
     */
    override fun dispose() {
        player.removeListener(listener)
    }
}
