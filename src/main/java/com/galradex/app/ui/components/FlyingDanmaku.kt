/*
 * One danmaku's text, colour, pixel width, lane and timing, lasting 8000 ms by default.
 */
package com.galradex.app.ui.components

internal data class FlyingDanmaku(
    val id: Long,
    val text: String,
    val argb: Long,
    val widthPx: Int,
    val laneY: Int,
    val startTimeMs: Long,
    val durationMs: Long = 8000L,
)
