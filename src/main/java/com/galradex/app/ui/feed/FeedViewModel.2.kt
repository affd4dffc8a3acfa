package com.galradex.app.ui.feed

import com.galradex.app.data.api.AdDto
import com.galradex.app.data.api.VideoDto

private const val AD_INTERVAL = 5

/**
 * 将视频列表与 ads 数组混排。
 * 没有广告时保持纯视频列表；有广告时每 AD_INTERVAL 个视频后循环插入一条广告。
 */
private fun mixWithAds(videos: List<VideoDto>, ads: List<AdDto>): List<FeedItem> {
    if (ads.isEmpty()) return videos.map { FeedItem.VideoItem(it) }
    val out = ArrayList<FeedItem>()
    var adIndex = 0
    videos.forEachIndexed { index, video ->
        out += FeedItem.VideoItem(video)
        // Ads go after every fifth video only, never first; fewer than 5 videos gives no ads.
        if ((index + 1) % AD_INTERVAL == 0) {
            // adIndex counts inserted ads, so ads repeat in order; with 2 ads and 12 videos, ad 0
            // follows video 5 and ad 1 follows video 10.
            val ad = ads[adIndex % ads.size]
            adIndex += 1
            out += FeedItem.AdItem(ad)
        }
    }
    return out
}
