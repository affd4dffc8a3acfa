/*
 * Converts between JSON objects and VideoPurchaseDto with Moshi. It matches the snake_case keys in
 * options to typed sub-adapters that are obtained once from the Moshi instance. fromJson reads
 * keys in any order into local nullable slots and skips unknown keys. It also records in a bit
 * mask which defaulted parameters actually appeared. If all of them appeared, it calls the
 * constructor directly; otherwise it calls Kotlin's synthetic defaults constructor through
 * reflection and caches that constructor in constructorRef. toJson writes all ten keys in a fixed
 * order.
 */
package com.galradex.app.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class VideoPurchaseDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<VideoPurchaseDto>() {
    /**
     * selectName returns a position in this list, so the numbered when branches in fromJson depend
     * on this exact order. Adding or moving a key means renumbering those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("video_id",
            "coin_cost", "created_at", "deleted", "title", "cover_url", "author_id",
            "author_uuid", "author_nickname", "video_status")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
            emptySet(), "videoId")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
            emptySet(), "coinCost")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "createdAt")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
            emptySet(), "deleted")

    /**
     * All four optional string keys share this adapter, so their slots can hold null.
     * stringAdapter is used only for created_at, where an explicit null check rejects null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "title")

    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
            emptySet(), "authorId")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "videoStatus")

    @Volatile
    private var constructorRef: Constructor<VideoPurchaseDto>? = null

    override fun toString(): String = "GeneratedJsonAdapter(VideoPurchaseDto)"

    override fun fromJson(reader: JsonReader): VideoPurchaseDto {
        var videoId: Long? = null
        var coinCost: Int? = null
        var createdAt: String? = null
        // Starts as false rather than null so that a non-null Boolean can be passed to the
        // primitive parameter of the reflective constructor when the key is absent. Its bit in
        // mask0 then stays set, and the constructor uses the declared default instead of this
        // false.
        var deleted: Boolean? = false
        var title: String? = null
        var coverUrl: String? = null
        var authorId: Long? = null
        var authorUuid: String? = null
        var authorNickname: String? = null
        var videoStatus: Int? = null
        // Each set bit marks a parameter, by constructor position, that is still to be defaulted.
        // Reading created_at through video_status clears bits 2 to 9. Bits 0 and 1 (video_id and
        // coin_cost) are never cleared because those values are required.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // An unknown key is dropped together with its whole value, so extra fields in
                    // the payload do not break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    videoId = longAdapter.fromJson(reader)
                    // An explicit JSON null for a non-null field fails immediately, naming both
                    // the Kotlin and the JSON name. This error is separate from the missing-key
                    // error raised after the loop.
                    if (videoId == null) {
                        throw Util.unexpectedNull("videoId", "video_id", reader)
                    }
                }
                1 -> {
                    coinCost = intAdapter.fromJson(reader)
                    if (coinCost == null) {
                        throw Util.unexpectedNull("coinCost", "coin_cost", reader)
                    }
                }
                2 -> {
                    createdAt = stringAdapter.fromJson(reader)
                    if (createdAt == null) {
                        throw Util.unexpectedNull("createdAt", "created_at", reader)
                    }
                    mask0 = mask0 and 0xFFFFFFFB.toInt()
                }
                3 -> {
                    deleted = booleanAdapter.fromJson(reader)
                    if (deleted == null) {
                        throw Util.unexpectedNull("deleted", "deleted", reader)
                    }
                    mask0 = mask0 and 0xFFFFFFF7.toInt()
                }
                4 -> {
                    // A title that is present but null still clears its bit, so the object gets
                    // null rather than the constructor's default.
                    title = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFEF.toInt()
                }
                5 -> {
                    coverUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFDF.toInt()
                }
                6 -> {
                    authorId = nullableLongAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFBF.toInt()
                }
                7 -> {
                    authorUuid = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFF7F.toInt()
                }
                8 -> {
                    authorNickname = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFEFF.toInt()
                }
                9 -> {
                    videoStatus = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFDFF.toInt()
                }
            }
        }
        reader.endObject()
        // Example: when all ten keys are present, -1 has bits 2 to 9 cleared, giving 0xFFFFFC03,
        // and the direct call runs. When only video_id, coin_cost and title arrive, mask0 is
        // 0xFFFFFFEF, and the reflective path defaults the other seven parameters.
        if (mask0 == 0xFFFFFC03.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return VideoPurchaseDto(
                videoId = videoId ?: throw Util.missingProperty("videoId", "video_id", reader),
                coinCost = coinCost ?: throw Util.missingProperty("coinCost", "coin_cost",
                    reader),
                createdAt = createdAt!!,
                deleted = deleted!!,
                title = title,
                coverUrl = coverUrl,
                authorId = authorId,
                authorUuid = authorUuid,
                authorNickname = authorNickname,
                videoStatus = videoStatus
            )
        } else {
            // The class list mirrors the synthetic constructor. It uses primitives for the
            // required Long, Int and Boolean, boxed Long and Integer for the nullable numbers, and
            // then the Int mask and the marker type. A mismatch makes getDeclaredConstructor throw
            // NoSuchMethodException.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<VideoPurchaseDto> = this.constructorRef ?:
                    VideoPurchaseDto::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType, String::class.java, Boolean::class.javaPrimitiveType,
                    String::class.java, String::class.java, java.lang.Long::class.java,
                    String::class.java, String::class.java, java.lang.Integer::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        this.constructorRef = it
                    }
            // Required values are checked here as well. The ten arguments are followed by the mask
            // and a null for the marker. Nulls passed in slots whose bit is still set are ignored,
            // because the constructor substitutes its defaults there.
            return localConstructor.newInstance(
                videoId ?: throw Util.missingProperty("videoId", "video_id", reader),
                coinCost ?: throw Util.missingProperty("coinCost", "coin_cost", reader),
                createdAt,
                deleted,
                title,
                coverUrl,
                authorId,
                authorUuid,
                authorNickname,
                videoStatus,
                mask0,
                null
            )
        }
    }

    /**
     * Writes every key in the same order as options, whether or not it was defaulted on read. A
     * round trip can therefore emit keys that the input lacked.
     */
    override fun toJson(writer: JsonWriter, value_: VideoPurchaseDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("video_id")
        longAdapter.toJson(writer, value_.videoId)
        writer.name("coin_cost")
        intAdapter.toJson(writer, value_.coinCost)
        writer.name("created_at")
        stringAdapter.toJson(writer, value_.createdAt)
        writer.name("deleted")
        booleanAdapter.toJson(writer, value_.deleted)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value_.title)
        writer.name("cover_url")
        nullableStringAdapter.toJson(writer, value_.coverUrl)
        writer.name("author_id")
        nullableLongAdapter.toJson(writer, value_.authorId)
        writer.name("author_uuid")
        nullableStringAdapter.toJson(writer, value_.authorUuid)
        writer.name("author_nickname")
        nullableStringAdapter.toJson(writer, value_.authorNickname)
        writer.name("video_status")
        nullableIntAdapter.toJson(writer, value_.videoStatus)
        writer.endObject()
    }
}
