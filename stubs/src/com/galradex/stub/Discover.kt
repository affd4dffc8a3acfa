/*
 * STAND-IN backend, search and author pages: search over the titles of online videos and the
 * nicknames of registered (non-guest, not banned) users, by type all / video / user; an author's
 * online videos by uuid. Part of the server in Backend.kt.
 */
package com.galradex.stub

class Discover(private val backend: Backend) {
    private val searchTypes = setOf("all", "video", "user")

    /** The public part of a user (no phone, email or wallet). */
    private fun publicUserJson(u: Accounts.User) =
        backend.accounts.userJson(u).filterKeys { it !in setOf("phone", "email", "total_consumed_coin", "has_password") }

    fun routes() = listOf(
        Route("GET", "search") {
            val q = str("q")
            val type = str("type").ifEmpty { "all" }
            if (q.isEmpty()) throw Fail(40001, "请输入搜索关键词")
            if (type !in searchTypes) throw Fail(40001, "不支持的搜索类型")
            val size = int("size").let { if (it <= 0) 10 else minOf(it, 50) }
            val videos = if (type == "user") emptyList() else backend.videos.online()
                .filter { it.title.contains(q, ignoreCase = true) }
                .asReversed()
                .take(size)
                .map { backend.videos.json(it, user) }
            val users = if (type == "video") emptyList() else backend.accounts.users.values
                .filter { !it.isGuest && !it.banned && it.nickname.contains(q, ignoreCase = true) }
                .sortedBy { it.id }
                .take(size)
                .map { backend.videos.authorJson(it, user) }
            mapOf("videos" to videos, "users" to users)
        },
        Route("GET", "users/{uuid}/videos") {
            val author = backend.accounts.byUuid(str("uuid"))?.takeIf { !it.isGuest }
                ?: throw Fail(40404, "用户不存在")
            val list = backend.videos.online().filter { it.authorId == author.id }
                .asReversed()
                .map { backend.videos.json(it, user) }
            mapOf("author" to publicUserJson(author), "list" to list)
        },
    )
}
