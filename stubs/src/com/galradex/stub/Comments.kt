/*
 * STAND-IN backend, comments and danmaku: top-level comments (newest first) and their replies (oldest
 * first) with offset cursors, posting a comment or a reply, deleting one's own (a top-level comment
 * takes its replies with it), and the danmaku of a video (list since an id, send).
 */
package com.galradex.stub

import java.util.concurrent.CopyOnWriteArrayList

class Comments(private val backend: Backend) {
    class Comment(
        val id: Long, val videoId: Long, val userId: Long, val parentId: Long, val rootId: Long,
        val content: String, val replyToUserId: Long?, val createdAt: String,
    )

    class Danmaku(val id: Long, val videoId: Long, val userId: Long, val content: String, val timeOffsetMs: Long, val color: Long, val mode: Int)

    val comments = CopyOnWriteArrayList<Comment>()
    val danmaku = CopyOnWriteArrayList<Danmaku>()

    private val accounts get() = backend.accounts

    init {
        // a few danmaku over each seeded video, from the other authors
        for (v in backend.videos.all) {
            backend.videos.authors.filter { it.id != v.authorId }.forEachIndexed { i, u ->
                danmaku += Danmaku(accounts.nextId(), v.id, u.id, "${u.nickname}：好看！", i * 1000L, 0xFFFFFF, 1)
            }
        }
    }

    /** The video a comment or danmaku goes to: one the caller may see. */
    private fun video(id: Long, viewer: Accounts.User) = backend.feed.visible(id, viewer)

    fun json(c: Comment, viewer: Accounts.User?): Map<String, Any?> = mapOf(
        "id" to c.id, "video_id" to c.videoId, "user_id" to c.userId, "parent_id" to c.parentId,
        "root_id" to c.rootId, "content" to c.content, "like_count" to 0, "created_at" to c.createdAt,
        "author" to accounts.users[c.userId]?.let { backend.videos.authorJson(it, viewer) },
        "sub_comment_count" to if (c.rootId == 0L) comments.count { it.rootId == c.id } else 0,
        "reply_to_user" to c.replyToUserId?.let { accounts.users[it] }?.let { backend.videos.authorJson(it, viewer) },
    )

    /** One page of [list] from the offset in the cursor; next_cursor is "" on the last page. */
    private fun Call.page(list: List<Comment>, size: Int): Map<String, Any?> {
        val from = str("cursor").toIntOrNull()?.coerceAtLeast(0) ?: 0
        val items = list.drop(from).take(size)
        val next = if (from + items.size < list.size) (from + items.size).toString() else ""
        return mapOf("list" to items.map { json(it, user) }, "next_cursor" to next)
    }

    fun danmakuJson(d: Danmaku) = mapOf(
        "id" to d.id, "video_id" to d.videoId, "user_id" to d.userId, "content" to d.content,
        "time_offset_ms" to d.timeOffsetMs, "color" to d.color, "mode" to d.mode,
    )

    fun routes() = listOf(
        Route("GET", "videos/{id}/comments") {
            val v = video(long("id"), user)
            page(comments.filter { it.videoId == v.id && it.rootId == 0L }.sortedByDescending { it.id }, PAGE)
        },
        Route("GET", "videos/{id}/comments/{rootId}/replies") {
            val v = video(long("id"), user)
            page(comments.filter { it.videoId == v.id && it.rootId == long("rootId") }.sortedBy { it.id }, REPLY_PAGE)
        },
        Route("POST", "videos/{id}/comments") {
            val v = video(long("id"), user)
            val content = str("content")
            if (content.isEmpty()) throw Fail(40001, "评论内容不能为空")
            val parent = long("parent_id").takeIf { it > 0 }?.let { pid ->
                comments.firstOrNull { it.id == pid && it.videoId == v.id } ?: throw Fail(40404, "评论不存在")
            }
            val c = Comment(
                accounts.nextId(), v.id, user.id, parent?.id ?: 0L,
                parent?.let { if (it.rootId > 0) it.rootId else it.id } ?: 0L,
                content, parent?.takeIf { it.rootId > 0 }?.userId, accounts.now(),
            )
            comments += c
            v.commentCount++
            json(c, user)
        },
        Route("DELETE", "comments/{id}") {
            val c = comments.firstOrNull { it.id == long("id") } ?: throw Fail(40404, "评论不存在")
            if (c.userId != user.id) throw Fail(40301, "只能删除自己的评论")
            val gone = comments.filter { it.id == c.id || it.rootId == c.id }
            comments.removeAll(gone.toSet())
            backend.videos.all.firstOrNull { it.id == c.videoId }?.let { it.commentCount = (it.commentCount - gone.size).coerceAtLeast(0) }
            mapOf("deleted" to gone.size)
        },
        Route("GET", "videos/{id}/danmaku") {
            val v = video(long("id"), user)
            val since = long("since")
            mapOf("list" to danmaku.filter { it.videoId == v.id && it.id > since }.sortedBy { it.timeOffsetMs }.map(::danmakuJson))
        },
        Route("POST", "videos/{id}/danmaku") {
            val v = video(long("id"), user)
            val content = str("content")
            if (content.isEmpty()) throw Fail(40001, "弹幕内容不能为空")
            val d = Danmaku(
                accounts.nextId(), v.id, user.id, content, long("time_offset_ms").coerceAtLeast(0),
                (opt("color") as? Number)?.toLong() ?: 0xFFFFFF, int("mode").takeIf { it > 0 } ?: 1,
            )
            danmaku += d
            danmakuJson(d)
        },
    )

    companion object {
        const val PAGE = 20
        const val REPLY_PAGE = 10
    }
}
