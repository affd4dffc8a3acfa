/*
 * STAND-IN backend, profile and feedback: editing one's profile (nickname, bio, gender, avatar URL),
 * the avatar upload (multipart; the image is kept in memory and served under media/avatar/), the
 * feedback categories, sending feedback and the list of one's own. Part of the server in Backend.kt.
 */
package com.galradex.stub

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartReader
import okio.Buffer

class Profile(private val backend: Backend) {
    /** status: 0 = waiting, 1 = handled (then [reply] holds the answer). */
    class Feedback(val id: Long, val userId: Long, val category: String, val content: String, val createdAt: String) {
        var status = 0
        var reply = ""
    }

    class Category(val id: Long, val name: String, val sortOrder: Int, var active: Boolean = true)

    val categories = listOf(
        Category(1, "功能建议", 1),
        Category(2, "问题反馈", 2),
        Category(3, "内容投诉", 3),
        Category(4, "其他", 4),
    )
    val feedback = CopyOnWriteArrayList<Feedback>()

    /** Uploaded avatars by file name: content type and bytes. */
    private val avatars = ConcurrentHashMap<String, Pair<String, ByteArray>>()

    private fun json(f: Feedback) = mapOf(
        "id" to f.id, "category" to f.category, "status" to f.status, "content" to f.content,
        "reply" to f.reply, "created_at" to f.createdAt,
    )

    fun routes() = listOf(
        Route("PUT", "account/profile") {
            val u = user
            // A field left out (or null) stays as it is.
            val nickname = opt("nickname")?.toString()?.trim()
            if (nickname != null && nickname.length !in 1..20) throw Fail(40004, "昵称需为 1-20 个字")
            val bio = opt("bio")?.toString()
            if (bio != null && bio.length > 100) throw Fail(40004, "简介最多 100 字")
            val gender = opt("gender")?.let { int("gender") }
            if (gender != null && gender !in 0..2) throw Fail(40004, "性别取值无效")
            nickname?.let { u.nickname = it }
            bio?.let { u.bio = it }
            gender?.let { u.gender = it }
            opt("avatar_url")?.let { u.avatarUrl = it.toString() }
            backend.accounts.userJson(u)
        },
        Route("POST", "account/avatar") {
            val boundary = request.getHeader("Content-Type")?.toMediaTypeOrNull()
                ?.takeIf { it.type == "multipart" }?.parameter("boundary")
                ?: throw Fail(40000, "请以 multipart 上传")
            var file: Pair<String, ByteArray>? = null
            MultipartReader(Buffer().write(bodyBytes), boundary).use { reader ->
                while (true) {
                    val part = reader.nextPart() ?: break
                    if ("name=\"file\"" in part.headers["Content-Disposition"].orEmpty()) {
                        file = part.headers["Content-Type"].orEmpty() to part.body.readByteArray()
                    }
                }
            }
            val (type, bytes) = file ?: throw Fail(40000, "缺少文件")
            if (!type.startsWith("image/") || bytes.isEmpty()) throw Fail(40005, "请上传图片文件")
            if (bytes.size > 2 * 1024 * 1024) throw Fail(40005, "图片不能超过 2MB")
            val name = "${user.id}-${backend.accounts.nextId()}.${type.substringAfter('/').replace("jpeg", "jpg")}"
            avatars[name] = type to bytes
            // The upload is the new avatar at once.
            user.avatarUrl = backend.url("media/avatar/$name")
            mapOf("avatar_url" to user.avatarUrl)
        },
        Route("GET", "/media/avatar/{name}", auth = false) {
            avatars[str("name")]?.let { (type, bytes) -> Raw(bytes, type) } ?: Raw(ByteArray(0), "text/plain", 404)
        },
        Route("GET", "feedback-categories") {
            mapOf("list" to categories.filter { it.active }.sortedBy { it.sortOrder }.map {
                mapOf("id" to it.id, "name" to it.name, "sort_order" to it.sortOrder, "is_active" to 1)
            })
        },
        Route("POST", "feedback") {
            val category = str("category")
            val content = str("content")
            if (categories.none { it.active && it.name == category }) throw Fail(40006, "请选择反馈分类")
            if (content.isEmpty()) throw Fail(40007, "反馈内容不能为空")
            if (content.length > 500) throw Fail(40007, "反馈内容最多 500 字")
            val f = Feedback(backend.accounts.nextId(), user.id, category, content, backend.accounts.now())
            feedback += f
            mapOf("id" to f.id)
        },
        Route("GET", "me/feedback") {
            mapOf("list" to feedback.filter { it.userId == user.id }.sortedByDescending { it.id }.map { json(it) })
        },
    )
}
