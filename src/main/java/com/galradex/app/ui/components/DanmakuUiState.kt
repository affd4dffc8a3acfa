/*
 * Holds the loaded danmaku list and the newest id seen.
 */
package com.galradex.app.ui.components

import com.galradex.app.data.api.DanmakuDto

data class DanmakuUiState(
    val items: List<DanmakuDto> = emptyList(),
    val since: Long = 0L
)
