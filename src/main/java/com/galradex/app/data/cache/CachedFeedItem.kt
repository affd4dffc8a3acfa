package com.galradex.app.data.cache

import com.galradex.app.data.api.PlayTokenResp
import com.galradex.app.data.api.VideoDto
import com.squareup.moshi.JsonClass

/** 一条已就绪的 feed 项 = 视频详情 + 播放 token + 缓存时间。 */
@JsonClass(generateAdapter = true)
data class CachedFeedItem(
    val video: VideoDto,
    val playToken: PlayTokenResp,
    /** 缓存时间戳（System.currentTimeMillis 毫秒）。 */
    val cachedAt: Long,
    /** 总时长（毫秒），缺省为 0。 */
    val durationMs: Long = 0,
)
