/*
 * STAND-IN backend, feed and playback: the recommend and follow feeds (offset cursors over the online
 * videos, newest first), feed ads with their view and click counts, video detail, play tokens (a
 * paywalled video that the caller hasn't bought gets a preview), purchase paid from the coin balance,
 * like, collect, follow, share, and the media the app fetches (covers, video streams, ad pages),
 * generated in code.
 */
package com.galradex.stub

import java.io.ByteArrayOutputStream
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicLong
import java.util.zip.CRC32
import java.util.zip.Deflater

class Feed(private val backend: Backend) {
    class Ad(val id: Long, val name: String, val position: String) {
        val views = AtomicLong()
        val clicks = AtomicLong()
    }

    val ads = CopyOnWriteArrayList<Ad>()

    /** A test's own call: the next [outage] feed and like requests fail as in an outage (HTTP 503). */
    @Volatile var outage = 0

    private val videos get() = backend.videos
    private val accounts get() = backend.accounts

    init {
        addAd("新人充值礼包", "feed")
    }

    /** A test's own call as well: an ad in [position] ("feed"). */
    fun addAd(name: String, position: String): Ad {
        val id = accounts.nextId()
        return Ad(id, name, position).also { ads += it }
    }

    fun adJson(ad: Ad) = mapOf(
        "id" to ad.id, "name" to ad.name, "type" to 1, "position" to ad.position,
        "media_url" to backend.url("media/cover/${ad.id}.png"), "cover_url" to backend.url("media/cover/${ad.id}.png"),
        "target_url" to backend.url("pages/ad/${ad.id}"), "skip_after_sec" to 0, "duration_sec" to 0,
    )

    /** A video that [viewer] may see: online, or their own. */
    fun visible(id: Long, viewer: Accounts.User?): Videos.Video =
        videos.byId(id).takeIf { it.status == 1 || it.authorId == viewer?.id } ?: throw Fail(40404, "视频不存在")

    /** Whether [user] plays the whole of [v]: free, their own, or bought. */
    fun owns(user: Accounts.User, v: Videos.Video) = v.coinPrice <= 0 || v.authorId == user.id || user.id in v.buyers

    /** The reply of an outage (HTTP 503) while [outage] lasts, else null. */
    private fun down(): Raw? =
        if (outage > 0) Raw("Service Unavailable".toByteArray(), "text/plain", 503).also { outage-- } else null

    /** One page of [list] from the offset in the cursor; next_cursor is null on the last page. */
    private fun Call.page(list: List<Videos.Video>): Any {
        down()?.let { return it }
        val from = str("cursor").toIntOrNull()?.coerceAtLeast(0) ?: 0
        val size = int("size").takeIf { it > 0 } ?: 10
        val items = list.drop(from).take(size)
        val next = if (from + items.size < list.size) (from + items.size).toString() else null
        return mapOf("list" to items.map { videos.json(it, user) }, "next_cursor" to next)
    }

    private fun previewMs(v: Videos.Video) = minOf(v.durationMs, PREVIEW_MS)

    fun routes() = listOf(
        Route("GET", "feed") { page(videos.online().sortedByDescending { it.id }) },
        Route("GET", "feed/follow") {
            val followed = accounts.follows[user.id].orEmpty()
            page(videos.online().filter { it.authorId in followed }.sortedByDescending { it.id })
        },
        Route("GET", "ads") {
            val position = str("position").ifBlank { "feed" }
            mapOf("list" to ads.filter { it.position == position }.map(::adJson))
        },
        Route("POST", "ads/{id}/view") {
            val ad = ads.firstOrNull { it.id == long("id") } ?: throw Fail(40404, "广告不存在")
            mapOf("views" to ad.views.incrementAndGet())
        },
        Route("POST", "ads/{id}/click") {
            val ad = ads.firstOrNull { it.id == long("id") } ?: throw Fail(40404, "广告不存在")
            mapOf("clicks" to ad.clicks.incrementAndGet())
        },
        Route("GET", "videos/{id}") { videos.json(visible(long("id"), user), user) },
        Route("POST", "videos/{id}/play-token") {
            val v = visible(long("id"), user)
            val full = owns(user, v)
            v.viewCount++
            mapOf(
                "play_url" to backend.url(if (full) "media/video/${v.id}.flac" else "media/preview/${v.id}.flac"),
                "is_preview" to !full,
                "expires_at" to timestamp(java.time.LocalDateTime.now().plusHours(1)),
                "coin_price" to v.coinPrice,
            )
        },
        Route("POST", "videos/{id}/purchase") {
            val v = visible(long("id"), user)
            if (v.coinPrice <= 0) throw Fail(40001, "该视频免费，无需购买")
            synchronized(v) {
                if (owns(user, v)) return@Route mapOf("already_owned" to true, "balance_after" to user.coinBalance)
                accounts.move(user, -v.coinPrice.toLong(), "video_purchase", v.id.toString())
                v.buyers += user.id
            }
            mapOf("already_owned" to false, "balance_after" to user.coinBalance, "video_id" to v.id)
        },
        Route("POST", "videos/{id}/like") {
            down()?.let { return@Route it }
            val v = visible(long("id"), user)
            val on = if (user.id in v.likes) !v.likes.remove(user.id) else v.likes.add(user.id)
            mapOf("is_liked" to on, "like_count" to v.likes.size)
        },
        Route("POST", "videos/{id}/collect") {
            val v = visible(long("id"), user)
            val on = if (user.id in v.collects) !v.collects.remove(user.id) else v.collects.add(user.id)
            mapOf("is_collected" to on, "collect_count" to v.collects.size)
        },
        Route("POST", "users/{uuid}/follow") {
            val target = accounts.byUuid(str("uuid")) ?: throw Fail(40404, "用户不存在")
            if (target.id == user.id) throw Fail(40001, "不能关注自己")
            val set = accounts.follows.getOrPut(user.id) { ConcurrentHashMap.newKeySet() }
            val on = if (target.id in set) !set.remove(target.id) else set.add(target.id)
            mapOf("is_following" to on)
        },
        Route("POST", "videos/{id}/share") {
            val v = visible(long("id"), user)
            v.shareCount++
            val url = backend.url("pages/video/${v.id}")
            mapOf("share_url" to url, "share_text" to "${v.title} $url", "title" to v.title)
        },
        // ── media and pages outside the API ──
        Route("GET", "/media/cover/{file}", auth = false) {
            val id = str("file").substringBefore('.').toLongOrNull() ?: 0L
            Raw(png(COLORS[(id % COLORS.size).toInt()]), "image/png")
        },
        Route("GET", "/media/video/{file}", auth = false) {
            val v = videos.byId(str("file").substringBefore('.').toLongOrNull() ?: 0L)
            Raw(silentFlac(v.durationMs), "audio/flac")
        },
        Route("GET", "/media/preview/{file}", auth = false) {
            val v = videos.byId(str("file").substringBefore('.').toLongOrNull() ?: 0L)
            Raw(silentFlac(previewMs(v)), "audio/flac")
        },
        Route("GET", "/pages/{kind}/{id}", auth = false) {
            val title = when (str("kind")) {
                "video" -> videos.byId(long("id")).title
                else -> ads.firstOrNull { it.id == long("id") }?.name ?: throw Fail(404, "not found")
            }
            Raw("<html><body><h1>$title</h1></body></html>".toByteArray(), "text/html; charset=utf-8")
        },
    )

    companion object {
        /** Length of a preview, for a paywalled video that the caller hasn't bought. */
        const val PREVIEW_MS = 3000

        private val COLORS = intArrayOf(0x3A6EA5, 0xC0392B, 0x27AE60, 0x8E44AD, 0xD68910, 0x17A589)

        /** A 16x16 PNG of one colour. */
        fun png(rgb: Int, size: Int = 16): ByteArray {
            val row = ByteArray(1 + size * 3).also {
                for (x in 0 until size) {
                    it[1 + x * 3] = (rgb shr 16).toByte(); it[2 + x * 3] = (rgb shr 8).toByte(); it[3 + x * 3] = rgb.toByte()
                }
            }
            val raw = ByteArrayOutputStream().apply { repeat(size) { write(row) } }.toByteArray()
            val deflater = Deflater().apply { setInput(raw); finish() }
            val z = ByteArrayOutputStream().apply {
                val buf = ByteArray(4096)
                while (!deflater.finished()) write(buf, 0, deflater.deflate(buf))
            }.toByteArray()
            val out = ByteArrayOutputStream()
            out.write(byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte(), 13, 10, 26, 10))
            fun chunk(type: String, data: ByteArray) {
                out.write(int32(data.size))
                val td = type.toByteArray() + data
                out.write(td)
                out.write(int32(CRC32().apply { update(td) }.value.toInt()))
            }
            chunk("IHDR", int32(size) + int32(size) + byteArrayOf(8, 2, 0, 0, 0))
            chunk("IDAT", z)
            chunk("IEND", ByteArray(0))
            return out.toByteArray()
        }

        /**
         * A silent stream of [durationMs]: FLAC, 8 kHz mono, frames of 4096 samples that each hold one
         * constant (silence). Under Robolectric ExoPlayer has no decoders: what it needs is a container
         * it can parse, with the length, so that playback runs to its end (STATE_ENDED).
         */
        fun silentFlac(durationMs: Int): ByteArray {
            val rate = 8000L
            val samples = rate * durationMs / 1000
            val info = ByteArray(34)
            info[0] = 0x10; info[2] = 0x10 // min and max block size: 4096 samples
            // sample rate (20 bits), channels - 1 (3 bits), bits per sample - 1 (5 bits), samples (36 bits)
            val packed = (rate shl 44) or (0L shl 41) or (15L shl 36) or (samples and 0xFFFFFFFFFL)
            for (i in 0 until 8) info[10 + i] = (packed shr (56 - 8 * i)).toByte()
            val out = ByteArrayOutputStream()
            out.write("fLaC".toByteArray() + byteArrayOf(0x80.toByte(), 0, 0, 34) + info)
            var frame = 0L
            var left = samples
            while (left > 0) {
                val block = minOf(left, 4096L).toInt()
                // sync, fixed blocking; block size from a 16-bit field, rate and sample size from STREAMINFO, mono
                val header = ByteArrayOutputStream().apply {
                    write(byteArrayOf(0xFF.toByte(), 0xF8.toByte(), 0x70, 0x00))
                    write(utf8Number(frame))
                    write(byteArrayOf(((block - 1) shr 8).toByte(), (block - 1).toByte()))
                }.toByteArray()
                // CONSTANT subframe of a 16-bit zero
                val body = header + crc8(header) + byteArrayOf(0, 0, 0)
                val crc = crc16(body)
                out.write(body + byteArrayOf((crc shr 8).toByte(), crc.toByte()))
                frame++
                left -= block
            }
            return out.toByteArray()
        }

        /** FLAC's frame number: UTF-8's coding of the number. */
        private fun utf8Number(n: Long): ByteArray = when {
            n < 0x80 -> byteArrayOf(n.toByte())
            n < 0x800 -> byteArrayOf((0xC0 or (n shr 6).toInt()).toByte(), (0x80 or (n and 0x3F).toInt()).toByte())
            else -> byteArrayOf(
                (0xE0 or (n shr 12).toInt()).toByte(), (0x80 or ((n shr 6) and 0x3F).toInt()).toByte(),
                (0x80 or (n and 0x3F).toInt()).toByte(),
            )
        }

        private fun crc8(data: ByteArray): Byte {
            var crc = 0
            for (b in data) {
                crc = crc xor (b.toInt() and 0xFF)
                repeat(8) { crc = if (crc and 0x80 != 0) ((crc shl 1) xor 0x07) and 0xFF else (crc shl 1) and 0xFF }
            }
            return crc.toByte()
        }

        private fun crc16(data: ByteArray): Int {
            var crc = 0
            for (b in data) {
                crc = crc xor ((b.toInt() and 0xFF) shl 8)
                repeat(8) { crc = if (crc and 0x8000 != 0) ((crc shl 1) xor 0x8005) and 0xFFFF else (crc shl 1) and 0xFFFF }
            }
            return crc
        }

        private fun int32(v: Int) = byteArrayOf((v shr 24).toByte(), (v shr 16).toByte(), (v shr 8).toByte(), v.toByte())
    }
}
