package com.galradex.app.data.model

/**
 * 弹幕
 */
data class Danmaku(
    val id: String,
    val videoId: String,
    val content: String,
    val timeOffsetMs: Long,  // 该弹幕出现在视频的第几毫秒
    val color: Long = 0xFFFFFF,
    val mode: Int = 1
)
