/*
 * Pauses an ExoPlayer and raises the paywall flag when a preview video finishes. It shares Compose
 * state with the UI: playToken marks a preview, and showPaywall and paywallDismissed keep the
 * paywall from reopening.
 */
package com.galradex.app.ui.feed

import androidx.compose.runtime.MutableState
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import com.galradex.app.data.api.PlayTokenResp

class PlaybackPaywallListener(
    private val player: ExoPlayer,
    private val playToken: MutableState<PlayTokenResp?>,
    private val showPaywall: MutableState<Boolean>,
    private val paywallDismissed: MutableState<Boolean>,
) : Player.Listener {

    // When a preview ends, pause and show the paywall unless it is already shown or was dismissed
    override fun onPlaybackStateChanged(state: Int) {
        if (state != Player.STATE_ENDED) return

        val playable = playToken.value?.let { video ->
            if (!video.isPreview) return@let false
            if (showPaywall.value) return@let false
            if (paywallDismissed.value) return@let false
            true
        } ?: false
        if (!playable) return

        this.player.pause()
        showPaywall.value = true
    }
}
