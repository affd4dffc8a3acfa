package com.galradex.app.ui.components

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import kotlinx.coroutines.delay

private const val LANES = 4
private const val LANE_HEIGHT_DP = 32

/**
 * Danmaku overlay layer. Renders each spawned item as a horizontally-scrolling
 * Text in one of [LANES] lanes.
 *
 * Time-sync strategy: each danmaku with timeOffsetMs <= the player's
 * currentTimeMs + 5000 is spawned once.
 */
@Composable
fun DanmakuLayer(
    videoId: Long,
    currentTimeMs: Long,
    isActive: Boolean,
    modifier: Modifier = Modifier,
    model: DanmakuViewModel = hiltViewModel()
) {
    val state by model.state.collectAsState()

    // Lifecycle: start the view model when the video is active, stop it when not.
    LaunchedEffect(videoId, isActive) {
        if (isActive) model.start(videoId) else model.stop()
    }
    DisposableEffect(Unit) {
        onDispose { model.stop() }
    }

    // Items currently on-screen
    val flying = remember { mutableStateListOf<FlyingDanmaku>() }
    var laneCursor = remember { mutableIntStateOf(0) }
    val emittedIds = remember { mutableSetOf<Long>() }

    // Spawn items that fall within the look-ahead window, each only once
    LaunchedEffect(state.items, currentTimeMs) {
        if (!isActive) return@LaunchedEffect
        // Flight timing uses wall-clock time, not player time, so pausing the player does not
        // pause items already flying.
        val now = System.currentTimeMillis()
        state.items.forEach { item ->
            if (item.id in emittedIds) return@forEach
            if (item.timeOffsetMs > currentTimeMs + 5000) return@forEach // far future, skip
            // Recorded before adding so a rerun of this effect for new items or a new player time
            // never spawns the same id twice.
            emittedIds += item.id
            flying.add(
                FlyingDanmaku(
                    id = item.id,
                    text = item.content,
                    argb = item.color,
                    widthPx = (item.content.length * 14).coerceAtLeast(40),
                    laneY = laneCursor.intValue,
                    startTimeMs = now
                )
            )
            // Lanes are assigned round-robin, so the fifth spawned item reuses lane 0 regardless
            // of whether that lane is clear.
            laneCursor.intValue = (laneCursor.intValue + 1) % LANES
        }
    }

    // The clock the items fly by: each tick below moves them on.
    val clock = remember { mutableLongStateOf(System.currentTimeMillis()) }

    // Cull finished items
    LaunchedEffect(isActive) {
        while (isActive) {
            delay(40)
            val now = System.currentTimeMillis()
            if (flying.isNotEmpty()) clock.longValue = now
            // Items are removed only after their full duration, once they have scrolled off the
            // left edge.
            flying.removeAll { now - it.startTimeMs > it.durationMs }
        }
    }

    BoxWithConstraints(modifier = modifier) {
        val dpWidth = maxWidth.value
        flying.forEach { item ->
            val progress = ((clock.longValue - item.startTimeMs).toFloat() / item.durationMs)
                .coerceIn(0f, 1f)
            // Right-to-left: from +width to -danmakuWidth
            val x = dpWidth - (dpWidth + item.widthPx) * progress

            Text(
                text = item.text,
                color = Color(0xFF000000 or item.argb),
                fontSize = 16.sp,
                modifier = Modifier
                    .padding(top = (item.laneY * LANE_HEIGHT_DP).dp)
                    .graphicsLayer { translationX = x * density },
                maxLines = 1,
                overflow = TextOverflow.Visible,
                softWrap = false
            )
        }
    }
}
