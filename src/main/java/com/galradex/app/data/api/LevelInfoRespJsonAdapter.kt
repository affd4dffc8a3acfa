/*
 * Maps LevelInfoResp to and from JSON with Moshi, using one nullable UserLevelDto adapter for both
 * current and next and a long adapter for to_next. Every field has a default, so fromJson clears
 * one mask0 bit for each key it reads. It calls the plain constructor only when all three keys
 * appeared; any missing key routes through the reflected defaults constructor cached in
 * constructorRef.
 */
package com.galradex.app.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LevelInfoRespJsonAdapter(
    moshi: Moshi
) : JsonAdapter<LevelInfoResp>() {
    /**
     * The indices 0, 1 and 2 that selectName returns pick the when branch and therefore the bit
     * each branch clears.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("current", "next", "to_next")

    private val nullableUserLevelDtoAdapter: JsonAdapter<UserLevelDto?> =
            moshi.adapter(UserLevelDto::class.java, emptySet(), "current")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
            "toNext")

    @Volatile
    private var constructorRef: Constructor<LevelInfoResp>? = null

    /**
     * 35 is the length of GeneratedJsonAdapter(LevelInfoResp): 21 + 13 + 1.
     */
    override fun toString(): String = buildString(35) {
            append("GeneratedJsonAdapter(").append("LevelInfoResp").append(')') }

    override fun fromJson(reader: JsonReader): LevelInfoResp {
        var current: UserLevelDto? = null
        var next: UserLevelDto? = null
        // The non-null 0L placeholder keeps the reflective call valid for the primitive long
        // parameter when to_next is absent.
        var toNext: Long? = 0L
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    current = nullableUserLevelDtoAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    // A JSON null for next is accepted, and because its bit is still cleared it
                    // stays null rather than taking the default.
                    next = nullableUserLevelDtoAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    toNext = longAdapter.fromJson(reader)
                    if (toNext == null) {
                        throw Util.unexpectedNull("toNext", "to_next", reader)
                    }
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffff8 is -1 with bits 0, 1 and 2 cleared. For a body with only current and to_next,
        // mask0 ends at 0xfffffffa and next comes from its default.
        if (mask0 == 0xfffffff8.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return LevelInfoResp(current, next, toNext!!)
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST", "RedundantSuppression")
            val localConstructor: Constructor<LevelInfoResp> = this.constructorRef ?:
                    LevelInfoResp::class.java.getDeclaredConstructor(UserLevelDto::class.java,
                    UserLevelDto::class.java, Long::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            return localConstructor.newInstance(current, next, toNext, mask0, null)
        }
    }

    /**
     * All three keys are written in options order; null UserLevelDto values are passed to the
     * nullable adapter as they are.
     */
    override fun toJson(writer: JsonWriter, value_: LevelInfoResp?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("current")
        nullableUserLevelDtoAdapter.toJson(writer, value_.current)
        writer.name("next")
        nullableUserLevelDtoAdapter.toJson(writer, value_.next)
        writer.name("to_next")
        longAdapter.toJson(writer, value_.toNext)
        writer.endObject()
    }
}
