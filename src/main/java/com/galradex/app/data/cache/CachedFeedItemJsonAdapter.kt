/*
 * Reads and writes a CachedFeedItem as a JSON object with four keys. The nested video and
 * play-token objects go to their own Moshi adapters, and both Long fields share one Long adapter.
 * fromJson collects the keys in any order into locals and skips unknown ones. It throws if video,
 * playToken or cachedAt is null or absent. When durationMs is absent, it builds the item through a
 * reflected default-argument constructor that is cached across calls. toJson writes all four keys
 * every time.
 */
package com.galradex.app.data.cache

import com.galradex.app.data.api.PlayTokenResp
import com.galradex.app.data.api.VideoDto
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CachedFeedItemJsonAdapter(moshi: Moshi) : JsonAdapter<CachedFeedItem>() {

    private val options: JsonReader.Options =
        JsonReader.Options.of("video", "playToken", "cachedAt", "durationMs")

    private val videoDtoAdapter: JsonAdapter<VideoDto> =
        moshi.adapter(VideoDto::class.java, emptySet(), "video")

    private val playTokenRespAdapter: JsonAdapter<PlayTokenResp> =
        moshi.adapter(PlayTokenResp::class.java, emptySet(), "playToken")

    /**
     * Serves both cachedAt and durationMs; the "cachedAt" name only labels errors from this
     * adapter.
     */
    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.java, emptySet(), "cachedAt")

    /**
     * Volatile so a constructor found on one thread is visible to others; threads racing here may
     * each look it up, and the last write wins.
     */
    @Volatile
    private var constructorRef: Constructor<CachedFeedItem>? = null

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("CachedFeedItem").append(')')
    }

    override fun fromJson(reader: JsonReader): CachedFeedItem {
        var video: VideoDto? = null
        var playToken: PlayTokenResp? = null
        var cachedAt: Long? = null
        var durationMs: Long = 0L
        // All bits set means every defaultable parameter takes its default; bit 3 stands for
        // durationMs, the fourth constructor parameter.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> video = videoDtoAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("video", "video", reader)
                1 -> playToken = playTokenRespAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("playToken", "playToken", reader)
                2 -> cachedAt = longAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("cachedAt", "cachedAt", reader)
                3 -> {
                    durationMs = longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("durationMs", "durationMs", reader)
                    // durationMs 已出现在 JSON 中，清除对应的默认参数位
                    mask0 = mask0 and (1 shl 3).inv()
                }
                -1 -> {
                    // Skipping both the name and the value keeps the reader positioned on the next
                    // key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // mask0 equals ~(1 shl 3), which is -9, only after durationMs was read, so every argument
        // is known. For JSON without durationMs, mask0 stays -1 and control falls through to the
        // reflective path.
        if (mask0 == (1 shl 3).inv()) {
            return CachedFeedItem(
                video = video ?: throw Util.missingProperty("video", "video", reader),
                playToken = playToken ?: throw Util.missingProperty("playToken", "playToken", reader),
                cachedAt = cachedAt ?: throw Util.missingProperty("cachedAt", "cachedAt", reader),
                durationMs = durationMs,
            )
        }
        // 缺少 durationMs 时走带默认参数的合成构造器
        val localConstructor: Constructor<CachedFeedItem> = constructorRef
            ?: CachedFeedItem::class.java.getDeclaredConstructor(
                VideoDto::class.java,
                PlayTokenResp::class.java,
                Long::class.javaPrimitiveType,
                Long::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { constructorRef = it }
        // Passing mask0 = -1 with bit 3 set makes the constructor use the declared default of 0
        // for durationMs, ignoring the 0L argument; the trailing null fills the marker parameter.
        return localConstructor.newInstance(
            video ?: throw Util.missingProperty("video", "video", reader),
            playToken ?: throw Util.missingProperty("playToken", "playToken", reader),
            cachedAt ?: throw Util.missingProperty("cachedAt", "cachedAt", reader),
            durationMs,
            mask0,
            null,
        )
    }

    /**
     * Fields are written in declaration order, and durationMs is written even when it is 0.
     */
    override fun toJson(writer: JsonWriter, value_: CachedFeedItem?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("video")
        videoDtoAdapter.toJson(writer, value_.video)
        writer.name("playToken")
        playTokenRespAdapter.toJson(writer, value_.playToken)
        writer.name("cachedAt")
        longAdapter.toJson(writer, value_.cachedAt)
        writer.name("durationMs")
        longAdapter.toJson(writer, value_.durationMs)
        writer.endObject()
    }
}
