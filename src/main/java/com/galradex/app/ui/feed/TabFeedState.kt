package com.galradex.app.ui.feed

import com.galradex.app.data.api.AdDto
import com.galradex.app.data.api.VideoDto

/**
 * 单个 tab 的混排信息流状态。
 *
 * @property videos 原始视频列表
 * @property ads 广告列表
 * @property items 按 AD_INTERVAL 混排后的信息流
 * @property loaded 是否已加载过
 */
data class TabFeedState(
    val videos: List<VideoDto> = emptyList(),
    val ads: List<AdDto> = emptyList(),
    val items: List<FeedItem> = emptyList(),
    val nextCursor: String? = null,
    val hasMore: Boolean = true,
    val loaded: Boolean = false,
)
