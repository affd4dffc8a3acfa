/*
 * STAND-IN backend, video upload: the public meta config with the upload limits; a multipart upload
 * to object storage (init, a signed URL per part, the part PUT on that URL, complete, abort), with
 * the storage's rules (signature and expiry, part sizes, ETags, parts listed in order and complete);
 * and creating the video from a completed upload, which puts it in the author's works pending review
 * (Videos.add). Part of the server in Backend.kt.
 */
package com.galradex.stub

import java.security.MessageDigest
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

class Upload(private val backend: Backend) {
    class Multipart(val objectKey: String, val uploadId: String, val userId: Long, val size: Long, val chunkSize: Long) {
        val parts = ConcurrentHashMap<Int, ByteArray>()
        var completed = false
        var aborted = false
        var videoId: Long? = null
        val partCount: Int get() = ((size + chunkSize - 1) / chunkSize).toInt()
        fun partSize(n: Int): Long = minOf(chunkSize, size - (n - 1) * chunkSize)
    }

    val maxSizeBytes = 2L * 1024 * 1024
    val maxDurationSec = 300
    val chunkSize = 256L * 1024
    val uploads = ConcurrentHashMap<String, Multipart>()
    private val signKey = SecretKeySpec(UUID.randomUUID().toString().toByteArray(), "HmacSHA256")
    private var interruptedPart = 0

    /** A test's own call: the next PUT of part [partNumber] fails as the storage being unavailable. */
    fun interruptNextPut(partNumber: Int) {
        interruptedPart = partNumber
    }

    private fun sign(uploadId: String, part: Int, expires: Long): String =
        Mac.getInstance("HmacSHA256").apply { init(signKey) }.doFinal("PUT\n$uploadId\n$part\n$expires".toByteArray())
            .joinToString("") { "%02x".format(it) }

    private fun Call.creator(): Accounts.User = user.also { if (it.isGuest) throw Fail(40103, "请先登录后再发布视频") }

    private fun Call.multipart(): Multipart {
        val mp = uploads[str("upload_id")]
        if (mp == null || mp.objectKey != str("object_key") || mp.userId != user.id) throw Fail(40404, "上传任务不存在")
        if (mp.aborted) throw Fail(40900, "上传任务已取消")
        if (mp.completed) throw Fail(40900, "上传任务已完成")
        return mp
    }

    private fun storageError(status: Int, code: String, message: String) =
        Raw("<Error><Code>$code</Code><Message>$message</Message></Error>".toByteArray(), "application/xml", status)

    fun routes() = listOf(
        Route("GET", "meta/config", auth = false) {
            mapOf("video_max_duration_sec" to maxDurationSec, "video_max_size_bytes" to maxSizeBytes)
        },
        Route("POST", "oss/multipart/init") {
            val u = creator()
            val size = long("file_size")
            val ext = str("ext").lowercase()
            if (size <= 0) throw Fail(40000, "文件大小无效")
            if (size > maxSizeBytes) throw Fail(41300, "视频体积超过限制")
            if (ext !in setOf(".mp4", ".mov")) throw Fail(40000, "不支持的视频格式")
            val mp = Multipart("video/raw/${u.id}/${UUID.randomUUID()}$ext", UUID.randomUUID().toString(), u.id, size, chunkSize)
            uploads[mp.uploadId] = mp
            mapOf(
                "object_key" to mp.objectKey, "upload_id" to mp.uploadId, "chunk_size" to mp.chunkSize,
                "expire" to System.currentTimeMillis() / 1000 + 3600,
            )
        },
        Route("POST", "oss/multipart/sign") {
            val mp = multipart()
            val part = int("part_number")
            if (part < 1 || part > mp.partCount) throw Fail(40000, "分片序号无效")
            val expires = System.currentTimeMillis() / 1000 + 900
            mapOf("url" to backend.url("oss/upload/${mp.uploadId}/$part?expires=$expires&signature=${sign(mp.uploadId, part, expires)}"))
        },
        // the signed URL: object storage's part upload, outside the API (no token, no envelope)
        Route("PUT", "/oss/upload/{uploadId}/{part}", auth = false) {
            val mp = uploads[str("uploadId")] ?: return@Route storageError(404, "NoSuchUpload", "upload not found")
            val part = int("part")
            val expires = query["expires"]?.toLongOrNull() ?: 0L
            if (query["signature"] != sign(mp.uploadId, part, expires)) return@Route storageError(403, "SignatureDoesNotMatch", "bad signature")
            if (expires < System.currentTimeMillis() / 1000) return@Route storageError(403, "AccessDenied", "request has expired")
            if (mp.aborted || mp.completed) return@Route storageError(404, "NoSuchUpload", "upload is closed")
            if (interruptedPart == part) {
                interruptedPart = 0
                return@Route storageError(503, "ServiceUnavailable", "please retry")
            }
            if (bodyBytes.size.toLong() != mp.partSize(part)) return@Route storageError(400, "InvalidPart", "part size mismatch")
            mp.parts[part] = bodyBytes
            Raw(ByteArray(0), "text/plain", headers = mapOf("ETag" to "\"${md5(bodyBytes)}\""))
        },
        Route("POST", "oss/multipart/complete") {
            val mp = multipart()
            @Suppress("UNCHECKED_CAST")
            val listed = (opt("parts") as? List<Map<String, Any?>>).orEmpty()
                .map { (it["part_number"] as? Number)?.toInt() to it["etag"]?.toString()?.trim('"') }
            if (listed.map { it.first } != (1..mp.partCount).toList()) throw Fail(40000, "分片不完整或顺序错误")
            for ((n, etag) in listed) {
                val data = mp.parts[n!!] ?: throw Fail(40000, "分片 $n 未上传")
                if (md5(data) != etag) throw Fail(40000, "分片 $n 校验失败")
            }
            mp.completed = true
            mapOf("object_key" to mp.objectKey, "size" to mp.size)
        },
        Route("POST", "oss/multipart/abort") {
            val mp = multipart()
            mp.aborted = true
            mp.parts.clear()
            null
        },
        Route("POST", "videos") {
            val u = creator()
            val title = str("title")
            val premium = opt("is_premium") == true
            val price = int("coin_price")
            val mp = uploads.values.firstOrNull { it.objectKey == str("raw_key") && it.userId == u.id }
            when {
                title.isBlank() -> throw Fail(40000, "标题不能为空")
                mp == null || !mp.completed -> throw Fail(40000, "视频文件未上传完成")
                mp.videoId != null -> throw Fail(40900, "该视频文件已发布")
                premium && price !in 1..9999 -> throw Fail(40000, "金币单价须在 1–9999 之间")
            }
            val video = backend.videos.add(u, title, if (premium) price else 0, status = 0)
            str("description").takeIf { it.isNotBlank() }?.let { video.description = it }
            mp!!.videoId = video.id
            mapOf("id" to video.id, "status" to video.status)
        },
    )

    private fun md5(bytes: ByteArray) = MessageDigest.getInstance("MD5").digest(bytes).joinToString("") { "%02x".format(it) }
}
