/*
 * STAND-IN backend, the video store that several areas share: videos with their authors, likes,
 * collections and purchases, and the JSON of a video as the app reads it (VideoDto). Seeded with a
 * few authors and videos. The endpoints live in the area files; part of the server in Backend.kt.
 */
package com.galradex.stub

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class Videos(private val backend: Backend) {
    /** status: 1 = online (in the feed), 0 = pending review, 2 = rejected, 3 = taken down. */
    class Video(
        val id: Long,
        val authorId: Long,
        var title: String,
        var description: String = "",
        var coinPrice: Int = 0,
        var status: Int = 1,
        var durationMs: Int = 15_000,
    ) {
        var rejectReason: String? = null
        var offlinedBy: String? = null
        var commentCount = 0L
        var shareCount = 0L
        var viewCount = 0L
        val likes: MutableSet<Long> = ConcurrentHashMap.newKeySet()
        val collects: MutableSet<Long> = ConcurrentHashMap.newKeySet()
        val buyers: MutableSet<Long> = ConcurrentHashMap.newKeySet()
        val createdAt: String = timestamp()
    }

    val all = CopyOnWriteArrayList<Video>()
    val authors = CopyOnWriteArrayList<Accounts.User>()

    init {
        val accounts = backend.accounts
        val seed = listOf(
            "Luna" to listOf("海边日落" to 0, "城市夜景延时" to 0, "独家教程：剪辑入门" to 30),
            "Kai" to listOf("滑板街头" to 0, "山顶露营" to 0, "完整版旅行纪录" to 50),
            "Mia" to listOf("猫咪的一天" to 0, "做一碗拉面" to 0),
        )
        for ((name, videos) in seed) {
            val author = accounts.register("${name.lowercase()}@galradex.test", "secret123", name)
            author.bio = "$name 的视频"
            authors += author
            for ((title, price) in videos) add(author, title, price)
        }
        accounts.statsOf += { u -> mapOf("total_like_count" to all.filter { it.authorId == u.id }.sumOf { it.likes.size }) }
    }

    fun add(author: Accounts.User, title: String, coinPrice: Int = 0, status: Int = 1): Video =
        Video(backend.accounts.nextId(), author.id, title, "$title · ${author.nickname}", coinPrice, status)
            .also { all += it }

    fun byId(id: Long): Video = all.firstOrNull { it.id == id } ?: throw Fail(40404, "视频不存在")

    /** The videos that others see: online ones. */
    fun online(): List<Video> = all.filter { it.status == 1 }

    /** The app's status codes: 1 = pending review, 2 = published, 3 = rejected, 4 = taken down. */
    fun apiStatus(v: Video): Int = when (v.status) {
        1 -> 2
        2 -> 3
        3 -> 4
        else -> 1
    }

    fun authorJson(author: Accounts.User, viewer: Accounts.User?) = mapOf(
        "uuid" to author.uuid,
        "nickname" to author.nickname,
        "avatar_url" to author.avatarUrl,
        "level" to backend.accounts.level(author).sortOrder,
        "is_following" to (viewer != null && backend.accounts.follows[viewer.id]?.contains(author.id) == true),
    )

    fun json(v: Video, viewer: Accounts.User?): Map<String, Any?> {
        val author = backend.accounts.users[v.authorId]
        return mapOf(
            "id" to v.id,
            "author_id" to v.authorId,
            "author" to author?.let { authorJson(it, viewer) },
            "title" to v.title,
            "description" to v.description,
            "cover_url" to backend.url("media/cover/${v.id}.png"),
            "is_premium" to if (v.coinPrice > 0) 1 else 0,
            "coin_price" to v.coinPrice,
            "status" to apiStatus(v),
            "transcode_status" to if (v.status == 0) 0 else 2,
            "like_count" to v.likes.size,
            "comment_count" to v.commentCount,
            "share_count" to v.shareCount,
            "collect_count" to v.collects.size,
            "view_count" to v.viewCount,
            "duration_ms" to v.durationMs,
            "is_liked" to (viewer != null && viewer.id in v.likes),
            "is_collected" to (viewer != null && viewer.id in v.collects),
            "reject_reason" to v.rejectReason,
            "offlined_by" to v.offlinedBy,
        )
    }
}
