/*
 * Reads and writes PromotionCommissionsResp as a JSON object with the keys list and next_cursor,
 * and hands list elements to Moshi's adapter for PromotionCommissionDto. fromJson records in a
 * bitmask which keys appeared. It calls the plain constructor when both keys were read, and
 * otherwise the cached synthetic constructor that supplies the declared defaults.
 */
package com.galradex.app.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PromotionCommissionsRespJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PromotionCommissionsResp>() {
    private val options: JsonReader.Options = JsonReader.Options.of("list", "next_cursor")

    /**
     * The list type is nullable, so an explicit JSON null is stored as is and never raises
     * unexpectedNull.
     */
    private val nullableListOfPromotionCommissionDtoAdapter:
            JsonAdapter<List<PromotionCommissionDto>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
            PromotionCommissionDto::class.java), emptySet(), "list")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "nextCursor")

    @Volatile
    private var constructorRef: Constructor<PromotionCommissionsResp>? = null

    override fun toString(): String = "GeneratedJsonAdapter(PromotionCommissionsResp)"

    @Suppress("DEPRECATION")
    override fun fromJson(reader: JsonReader): PromotionCommissionsResp {
        var list: List<PromotionCommissionDto>? = null
        var nextCursor: String? = null
        // Bit 0 stands for list and bit 1 for nextCursor; each key that is read clears its own
        // bit.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    list = nullableListOfPromotionCommissionDtoAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFFE.toInt()
                }
                1 -> {
                    // next_cursor may be left out of the JSON, but an explicit null is rejected
                    // because the property is a non-null String.
                    nextCursor = stringAdapter.fromJson(reader)
                    if (nextCursor == null) {
                        throw Util.unexpectedNull("nextCursor", "next_cursor", reader)
                    }
                    mask0 = mask0 and 0xFFFFFFFD.toInt()
                }
            }
        }
        reader.endObject()
        // 0xFFFFFFFC is -1 with bits 0 and 1 cleared, so both keys appeared; with only list
        // present, mask0 is 0xFFFFFFFE and the path below gives nextCursor its default.
        if (mask0 == 0xFFFFFFFC.toInt()) {
            // All parameters with defaults are set, invoke the constructor.
            return PromotionCommissionsResp(
                    list = list,
                    nextCursor = nextCursor as String
                    )
        } else {
            // Reflectively invoke the synthetic defaults constructor.
            @Suppress("UNCHECKED_CAST")
            var localConstructorRef = this.constructorRef
            if (localConstructorRef == null) {
                localConstructorRef =
                        PromotionCommissionsResp::class.java.getDeclaredConstructor(List::class.java,
                        String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                this.constructorRef = localConstructorRef
            }
            // A value that never appeared is passed as null and replaced by its default because
            // its mask bit is still set.
            return localConstructorRef.newInstance(
                    list,
                    nextCursor,
                    mask0,
                    null
                    )
        }
    }

    override fun toJson(writer: JsonWriter, value_: PromotionCommissionsResp?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Both keys are always written, so list may come out as JSON null.
        writer.beginObject()
        writer.name("list")
        nullableListOfPromotionCommissionDtoAdapter.toJson(writer, value_.list)
        writer.name("next_cursor")
        stringAdapter.toJson(writer, value_.nextCursor)
        writer.endObject()
    }
}
