/*
 * Supplies a fixed in-memory catalogue of eight authors, twenty videos, bullet comments for four
 * of those videos and five diamond packages, all built once when the singleton below is first
 * touched. Each video is built by a private helper that looks up its author by id, so the author
 * list must exist, and be indexed, before the video list is built. Comments and videos are linked
 * only by matching video id strings, and premium videos carry a diamond price while the rest keep
 * the default price of zero.
 */
package com.galradex.app.data.mock

import com.galradex.app.R
import com.galradex.app.data.model.Danmaku
import com.galradex.app.data.model.DiamondSku
import com.galradex.app.data.model.User
import com.galradex.app.data.model.Video

/**
 * Kotlin runs the property initialisers of this object top to bottom on first access, so their
 * order matters. `authorMap` must stay above `videos`, or `buildVideo` would read a map that is
 * still null. The comment map has entries only for "v_2001", "v_2002", "v_2003" and "v_2010", so
 * looking up any other video id returns null rather than an empty list. In the package list,
 * `priceCents` is always ten times `diamonds` (60 diamonds cost 600 cents), and `bonus` is kept
 * apart from `diamonds`.
 */
object MockData {

    // ── Authors ────────────────────────────────────────────────────────────────

    val authors: List<User> = listOf(
        User(
            id = "u_1001",
            displayId = "uuid1001",
            nickname = "山野阿橙",
            avatarUrl = "https://i.pravatar.cc/200?img=12",
            bio = "记录山林间的小事～",
            followingCount = 12340,
            followerCount = 88210
        ),
        User(
            id = "u_1002",
            displayId = "uuid1002",
            nickname = "都市夜跑",
            avatarUrl = "https://i.pravatar.cc/200?img=33",
            bio = "夜跑 / 摄影 / 早睡早起",
            followingCount = 4521,
            followerCount = 22310
        ),
        User(
            id = "u_1003",
            displayId = "uuid1003",
            nickname = "厨房观察",
            avatarUrl = "https://i.pravatar.cc/200?img=47",
            bio = "美食内容，VIP 限定深夜放送",
            followingCount = 88912,
            followerCount = 763221
        ),
        User(
            id = "u_1004",
            displayId = "uuid1004",
            nickname = "海边小风",
            avatarUrl = "https://i.pravatar.cc/200?img=5",
            bio = "海边 · 自由 · 海风",
            followingCount = 1023,
            followerCount = 5400
        ),
        User(
            id = "u_1005",
            displayId = "uuid1005",
            nickname = "城市漫步者",
            avatarUrl = "https://i.pravatar.cc/200?img=22",
            bio = "步行 · 建筑 · 光影",
            followingCount = 23009,
            followerCount = 133200
        ),
        User(
            id = "u_1006",
            displayId = "uuid1006",
            nickname = "星野摄影",
            avatarUrl = "https://i.pravatar.cc/200?img=60",
            bio = "天文 · 长曝 · 银河",
            followingCount = 56702,
            followerCount = 320145
        ),
        User(
            id = "u_1007",
            displayId = "uuid1007",
            nickname = "技术老张",
            avatarUrl = "https://i.pravatar.cc/200?img=15",
            bio = "程序员 / Side Project / 硬件折腾",
            followingCount = 19800,
            followerCount = 102340
        ),
        User(
            id = "u_1008",
            displayId = "uuid1008",
            nickname = "猫咪日报",
            avatarUrl = "https://i.pravatar.cc/200?img=53",
            bio = "两只英短一只狸花 · 日常跟拍",
            followingCount = 142000,
            followerCount = 1230000
        )
    )

    // ── Videos ─────────────────────────────────────────────────────────────────

    private val authorMap: Map<String, User> = authors.associateBy { it.id }

    /**
     * Each row passes a raw resource and a duration separately; the duration is never read from
     * the media. Each resource is always paired with one length: `bunny` and `sample10` with
     * 10_000, `sintel` with 52_000, `sample15` with 15_000 and `sample5` with 5_000. Changing a
     * row's resource therefore means changing its duration too. Only v_2003, v_2005, v_2008,
     * v_2013, v_2018 and v_2020 set `isPremium` with a price, from 15 to 88. Rows that omit share
     * or collect counts get 0. Every author id used here must appear in `authors`, or
     * initialisation fails.
     */
    val videos: List<Video> = listOf(
        buildVideo("v_2001", "u_1001", "山林晨雾，每个清晨都值得起床",  "海拔 1200m 的清晨",           R.raw.bunny,    10_000L, viewCount = 23421,  likeCount = 1284,   commentCount = 78,  shareCount = 22,   collectCount = 132),
        buildVideo("v_2002", "u_1002", "城市夜跑沿岸 5 公里",           "陪我跑一段？",                R.raw.sintel,   52_000L, viewCount = 8721,   likeCount = 433,    commentCount = 41),
        buildVideo("v_2003", "u_1003", "深夜厨房 · VIP 高清版本",       "VIP/钻石内容",                R.raw.sample15, 15_000L, isPremium = true, diamondPrice = 30,  viewCount = 88210,  likeCount = 12876,  commentCount = 320,  shareCount = 220,  collectCount = 9888),
        buildVideo("v_2004", "u_1004", "海风吹过下午两点",              "Just a vibe.",                R.raw.sample5,  5_000L,  viewCount = 1543,   likeCount = 102,    commentCount = 12),
        buildVideo("v_2005", "u_1001", "山顶日落，三脚架架了一整下午", "等到了。",                   R.raw.sample15, 15_000L, isPremium = true, diamondPrice = 20,  viewCount = 23000,  likeCount = 4521,   commentCount = 188,  shareCount = 76,   collectCount = 800),
        buildVideo("v_2006", "u_1003", "周末早午餐：蓝莓松饼",          "做法在评论区。",              R.raw.sample10, 10_000L, viewCount = 18800,  likeCount = 882,    commentCount = 65),
        buildVideo("v_2007", "u_1005", "傍晚的老城区，砖与影子",        "35mm · 无人声原片。",          R.raw.sample10, 10_000L, viewCount = 6321,   likeCount = 411,    commentCount = 28),
        buildVideo("v_2008", "u_1006", "无敌银河：在 3000m 雪线以上",   "长曝 120 张合成。",            R.raw.sample15, 15_000L, isPremium = true, diamondPrice = 50,  viewCount = 155320, likeCount = 18934,  commentCount = 610,  shareCount = 420,  collectCount = 14200),
        buildVideo("v_2009", "u_1007", "用 Raspberry Pi 做了个智能猫窝", "代码开源在简介。",           R.raw.sample5,  5_000L,  viewCount = 32900,  likeCount = 2100,   commentCount = 240,  shareCount = 80,   collectCount = 980),
        buildVideo("v_2010", "u_1008", "英短早晨的十分钟",              "今天又很懒。",                R.raw.sintel,   52_000L, viewCount = 542000, likeCount = 78210,  commentCount = 3200, shareCount = 2100, collectCount = 42100),
        buildVideo("v_2011", "u_1002", "江边夜跑 BGM 专用",             "无人声 原片",                R.raw.sample10, 10_000L, viewCount = 11205,  likeCount = 510,    commentCount = 32),
        buildVideo("v_2012", "u_1005", "十分钟的上海城隍庙",            "步行 · 观察 · 吵",            R.raw.sample10, 10_000L, viewCount = 23101,  likeCount = 1021,   commentCount = 120),
        buildVideo("v_2013", "u_1006", "南北极光对比实录（VIP 加长）",  "8K 原片。",                   R.raw.sample15, 15_000L, isPremium = true, diamondPrice = 88,  viewCount = 321000, likeCount = 45200,  commentCount = 1820, shareCount = 980,  collectCount = 31000),
        buildVideo("v_2014", "u_1003", "深夜放毒：葱香烤肋排",           "低温慢烤 3 小时。",            R.raw.sample5,  5_000L,  viewCount = 59001,  likeCount = 5812,   commentCount = 412,  shareCount = 133,  collectCount = 1240),
        buildVideo("v_2015", "u_1007", "你见过 3D 打印的耳机吗？",       "两天打完一副。",              R.raw.sample10, 10_000L, viewCount = 18021,  likeCount = 901,    commentCount = 78),
        buildVideo("v_2016", "u_1008", "狸花暴走的一天（爆笑）",          "它以为自己是只豹子。",        R.raw.sample5,  5_000L,  viewCount = 321000, likeCount = 42100,  commentCount = 1800, shareCount = 980,  collectCount = 12000),
        buildVideo("v_2017", "u_1004", "冬日渔港，0°C 的一下午",        "海边蹲点 4 小时。",           R.raw.bunny,    10_000L, viewCount = 4210,   likeCount = 321,    commentCount = 28),
        buildVideo("v_2018", "u_1001", "VIP 独享：竹海长镜头",          "稳定器 + 30 分钟一镜。",       R.raw.sample15, 15_000L, isPremium = true, diamondPrice = 15, viewCount = 12010,  likeCount = 1201,   commentCount = 88),
        buildVideo("v_2019", "u_1005", "午后的陆家嘴天桥",              "人与影子。",                   R.raw.sintel,   52_000L, viewCount = 8702,   likeCount = 612,    commentCount = 44),
        buildVideo("v_2020", "u_1008", "新收养的布偶小奶猫（VIP 跟拍）", "三天成长记录。",               R.raw.sample15, 15_000L, isPremium = true, diamondPrice = 25,  viewCount = 432100, likeCount = 60210,  commentCount = 2900, shareCount = 1400, collectCount = 38000),
    )

    // ── Danmaku ────────────────────────────────────────────────────────────────

    val danmakuMap: Map<String, List<Danmaku>> = mapOf(
        "v_2001" to listOf(
            Danmaku(id = "d_1", videoId = "v_2001", text = "好仙！", timeMs = 1_200L, color = 0xFFFFFF),
            Danmaku(id = "d_2", videoId = "v_2001", text = "梦中场景", timeMs = 2_800L, color = 0xFF0000),
            Danmaku(id = "d_3", videoId = "v_2001", text = "求 BGM~", timeMs = 4_500L, color = 0x00FF00),
            Danmaku(id = "d_4", videoId = "v_2001", text = "山顶我也来过", timeMs = 6_500L, color = 0xFFFF00),
        ),
        "v_2002" to listOf(
            Danmaku(id = "d_5", videoId = "v_2002", text = "节奏舒服", timeMs = 1_800L, color = 0xFFFFFF),
            Danmaku(id = "d_6", videoId = "v_2002", text = "夜景好看", timeMs = 5_200L, color = 0x00FFFF),
        ),
        "v_2003" to listOf(
            Danmaku(id = "d_7", videoId = "v_2003", text = "想看完整版！", timeMs = 1_200L, color = 0xFF00FF),
            Danmaku(id = "d_8", videoId = "v_2003", text = "这 VIP 值了", timeMs = 3_400L, color = 0xFFFF00),
        ),
        "v_2010" to listOf(
            Danmaku(id = "d_22", videoId = "v_2010", text = "我家的也这样", timeMs = 1_800L, color = 0xFFFFFF),
            Danmaku(id = "d_23", videoId = "v_2010", text = "懒洋洋的可爱", timeMs = 4_200L, color = 0xFF0000),
        ),
    )

    // ── Diamond SKUs ───────────────────────────────────────────────────────────

    val diamondSkus: List<DiamondSku> = listOf(
        DiamondSku(id = "d_60",   displayName = "60 钻石",   priceCents = 600,  diamonds = 60,   bonus = 0),
        DiamondSku(id = "d_300",  displayName = "300 钻石",  priceCents = 3000, diamonds = 300,  bonus = 30),
        DiamondSku(id = "d_680",  displayName = "680 钻石",  priceCents = 6800, diamonds = 680,  bonus = 88),
        DiamondSku(id = "d_1280", displayName = "1280 钻石", priceCents = 12800, diamonds = 1280, bonus = 200),
        DiamondSku(id = "d_3280", displayName = "3280 钻石", priceCents = 32800, diamonds = 3280, bonus = 800),
    )

    // ── Helpers ────────────────────────────────────────────────────────────────

    private fun buildVideo(
        id: String,
        authorId: String,
        title: String,
        desc: String,
        rawRes: Int,
        durationMs: Long,
        isPremium: Boolean = false,
        diamondPrice: Int = 0,
        viewCount: Int = 0,
        likeCount: Int = 0,
        commentCount: Int = 0,
        shareCount: Int = 0,
        collectCount: Int = 0,
    ): Video {
        // The `!!` turns an unknown author id into a NullPointerException. Because this runs
        // inside the object's initialiser, that error surfaces as an ExceptionInInitializerError
        // on the first access to `MockData`, and the whole catalogue becomes unusable. For
        // example, a row with "u_1009" would fail this way, since only u_1001 to u_1008 exist.
        val author = authorMap[authorId]!!
        // The cover address is built from the video id as its seed segment, with a fixed 720 by
        // 1280 size. The same id therefore always asks for the same image, so editing an id
        // changes its cover. `createdAt` is read from the clock once per video, while the object
        // is being initialised. All twenty videos thus get nearly the same timestamp, and it stays
        // fixed for the rest of the process, so any sort by creation time cannot rely on the order
        // of the rows above. The author object is shared by reference with `authors`.
        return Video(
            id = id,
            authorId = authorId,
            author = author,
            title = title,
            desc = desc,
            coverUrl = "https://picsum.photos/seed/$id/720/1280",
            mp4Url = "",
            rawResId = rawRes,
            durationMs = durationMs,
            isPremium = isPremium,
            diamondPrice = diamondPrice,
            viewCount = viewCount,
            likeCount = likeCount,
            commentCount = commentCount,
            shareCount = shareCount,
            collectCount = collectCount,
            createdAt = System.currentTimeMillis(),
        )
    }
}
