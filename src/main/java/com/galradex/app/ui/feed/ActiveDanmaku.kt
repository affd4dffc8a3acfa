package com.galradex.app.ui.feed

import com.galradex.app.data.model.Danmaku

/**
 * A danmaku item that is currently floating across the overlay.
 *
 * @param danmaku The danmaku data
 * @param startedAt System timestamp when this danmaku was added (ms)
 * @param lane The vertical lane index this danmaku is assigned to (0..5)
 */
internal data class ActiveDanmaku(
    val danmaku: Danmaku,
    val startedAt: Long,
    val lane: Int
)
