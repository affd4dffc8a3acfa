package com.galradex.app.ui.feed

import android.graphics.Paint
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.nativeCanvas
import com.galradex.app.data.model.Danmaku

/**
 * Danmaku overlay widget - displays a scrolling bullet (danmaku) screen
 * on top of a video player.
 *
 * Danmaku items scroll from right to left across the screen.
 * Each item is drawn in a randomly chosen vertical "lane".
 *
 * @param danmakuList All danmaku items for the current video
 * @param time Current video playback time in milliseconds
 * @param modifier Modifier for the overlay container
 */
@Composable
fun DanmakuOverlay(
    danmakuList: List<Danmaku>,
    time: Long,
    modifier: Modifier = Modifier
) {
    // Track which danmaku has already been displayed
    val fired = remember { mutableSetOf<String>() }

    // Currently active (floating) danmaku items
    val actives = remember { mutableStateListOf<ActiveDanmaku>() }

    // Track the current time so side effects react to time changes
    val capturedTime = rememberUpdatedState(time)

    // Add new danmaku when time passes their offset
    LaunchedEffect(capturedTime.value) {
        // Items are matched by id, so duplicate ids show only once, and ids stay in fired for the
        // life of this composition, so seeking backward never replays them.
        for (dm in danmakuList) {
            if (dm.id !in fired && dm.timeOffsetMs <= capturedTime.value) {
                // Skip if it's too old (more than 800ms behind)
                if (dm.timeOffsetMs < capturedTime.value - 800) {
                    // Marked fired without displaying, so a jump forward does not flood the screen
                    // with everything passed over; e.g. at 10000 ms an item at 9100 ms is dropped,
                    // one at 9300 ms is shown.
                    fired.add(dm.id)
                    continue
                }

                fired += dm.id
                // Lanes are picked independently, so two items can share a lane and overlap.
                val lane = (0..5).random() // Random vertical lane
                // Wall-clock start, not playback time, so a paused video keeps scrolling and
                // expiring items.
                actives.add(ActiveDanmaku(dm, System.currentTimeMillis(), lane))
            }
        }
        // Clean up expired danmaku
        actives.removeAll { System.currentTimeMillis() - it.startedAt > 8000 }
    }

    // Animation clock that ticks every ~100ms to update positions
    val infiniteTransition = rememberInfiniteTransition(label = "danmaku")
    // The value itself is unused; reading it inside the Canvas forces a redraw on every animation
    // frame.
    val tickValue by infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 100, easing = LinearEasing)
        ),
        label = "tick"
    )

    Canvas(modifier = modifier.fillMaxSize()) {
        val width = size.width
        // Lanes span the top half only, leaving the lower half clear.
        val height = size.height * 0.5f // Danmaku only in top 50% of screen
        val now = System.currentTimeMillis()

        // Paint setup for text with shadow
        val textPaint = android.graphics.Paint().apply {
            // Sizes are raw pixels, not dp, so text looks smaller on dense screens.
            textSize = 42f
            isFakeBoldText = true
            isAntiAlias = true
            setShadowLayer(4f, 2f, 2f, 0xFF000000.toInt())
        }

        // Force tickValue read so the canvas redraws on every tick
        tickValue

        actives.forEach { active ->
            val elapsed = now - active.startedAt
            // 8000 ms crossing time matches the 8000 ms expiry above.
            val progress = elapsed.toFloat() / 8000f

            // Skips items past their run that the cleanup has not yet removed.
            if (progress > 1f) return@forEach

            // Calculate position: top half is divided into 6 lanes
            val y = active.lane / 6f * height + 60f
            // At progress 0 text starts at the right edge; at 1 it ends 300 px past the left edge,
            // so text up to about 300 px wide leaves fully.
            val x = width - (300f + width) * progress

            // Draw fully opaque text
            textPaint.color = (active.danmaku.color or 0xFF000000).toInt()

            // Draw text
            drawContext.canvas.nativeCanvas.drawText(
                active.danmaku.content,
                x,
                y,
                textPaint
            )
        }
    }
}
