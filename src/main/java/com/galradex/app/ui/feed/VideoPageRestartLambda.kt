/*
 * Holds every argument of one video-page composition, including its three changed masks. On invoke
 * it passes them unchanged and in order to feedVideoPageContent, adding only the new composer and
 * changed mask. The values are fixed at construction, so a restart redraws with the values of the
 * last composition. The callbacks are the same instances, so their identity holds across the
 * restart, and a new set of values needs a new instance.
 */
package com.galradex.app.ui.feed

import androidx.compose.runtime.Composer
import com.galradex.app.data.api.PlayTokenResp
import com.galradex.app.data.api.VideoDto

// Calls the video page content again with the captured arguments when its scope recomposes.
internal class VideoPageRestartLambda(
    private val video: VideoDto,
    private val isCurrent: Boolean,
    private val liked: Boolean,
    private val collected: Boolean,
    private val following: Boolean,
    private val onPlay: suspend () -> PlayTokenResp,
    private val onLike: () -> Unit,
    private val onCollect: () -> Unit,
    private val onFollow: () -> Unit,
    private val onProfile: () -> Unit,
    private val onComment: () -> Unit,
    private val onShare: () -> Unit,
    private val onPurchase: () -> Unit,
    private val refreshCount: Int,
    private val positionValue: Long,
    private val onPosition: (Long) -> Unit,
    private val duration: Long,
    private val onDuration: (Long) -> Unit,
    private val onProgress: () -> Float,
    private val changed1: Int,
    private val changed2: Int,
    private val changed3: Int
) : Function2<Composer?, Int, Unit> {
  override operator fun invoke(composer: Composer?, changed: Int) {
    com.galradex.app.ui.feed.feedVideoPageContent(video,
        isCurrent, liked, collected, following, onPlay, onLike, onCollect, onFollow, onProfile,
        onComment, onShare, onPurchase, refreshCount, positionValue, onPosition, duration,
        onDuration, onProgress, changed1, changed2, changed3, composer, changed)
  }
}
