/*
 * Converts VideoPurchasesResp to and from JSON with Moshi. The purchase list goes to the adapter
 * Moshi builds for List<VideoPurchaseDto>, and next_cursor goes to a non-null String adapter.
 * fromJson records in mask0 which of the two defaulted parameters appeared. It then either calls
 * the constructor directly or, through a cached reflective constructor, lets Kotlin's defaults
 * fill in the rest.
 */
package com.galradex.app.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class VideoPurchasesRespJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<VideoPurchasesResp>() {
    private val options: JsonReader.Options = JsonReader.Options.of("list", "next_cursor")

    /**
     * Each element is parsed by the adapter Moshi supplies for VideoPurchaseDto. Nothing here
     * catches its exceptions, so a failure inside one purchase aborts the whole response.
     */
    private val nullableListOfVideoPurchaseDtoAdapter: JsonAdapter<List<VideoPurchaseDto>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, VideoPurchaseDto::class.java),
            emptySet(), "list")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "nextCursor")

    @Volatile
    private var constructorRef: Constructor<VideoPurchasesResp>? = null

    override fun toString(): String = "GeneratedJsonAdapter(VideoPurchasesResp)"

    override fun fromJson(reader: JsonReader): VideoPurchasesResp {
        var list: List<VideoPurchaseDto>? = null
        var nextCursor: String? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    list = nullableListOfVideoPurchaseDtoAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFFE.toInt()
                }
                1 -> {
                    // A next_cursor of JSON null throws instead of falling back to the default.
                    // Only an absent key gets the default.
                    nextCursor = stringAdapter.fromJson(reader)
                    if (nextCursor == null) {
                        throw Util.unexpectedNull("nextCursor", "next_cursor", reader)
                    }
                    mask0 = mask0 and 0xFFFFFFFD.toInt()
                }
            }
        }
        reader.endObject()
        // Bit 0 is list and bit 1 is next_cursor; -1 with both bits cleared is -4. With only list
        // present, mask0 is -2, and the reflective path supplies the declared default for
        // nextCursor.
        if (mask0 == -4) {
            // All parameters with defaults are set, invoke the constructor directly
            return VideoPurchasesResp(
                list = list,
                nextCursor = nextCursor!!
            )
        } else {
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<VideoPurchasesResp> = this.constructorRef ?:
                    VideoPurchasesResp::class.java.getDeclaredConstructor(List::class.java,
                    String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        this.constructorRef = it
                    }
            // nextCursor may still be null here. While bit 1 is set, the constructor ignores this
            // argument and uses its default.
            return localConstructor.newInstance(
                list,
                nextCursor,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: VideoPurchasesResp?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("list")
        nullableListOfVideoPurchaseDtoAdapter.toJson(writer, value_.list)
        writer.name("next_cursor")
        stringAdapter.toJson(writer, value_.nextCursor)
        writer.endObject()
    }
}
