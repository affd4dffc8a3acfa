/*
 * Converts between JSON objects and PayChannelsResp for Moshi, decoding the list elements through
 * whatever adapter Moshi supplies for PayChannelDto. fromJson reads only the list key and notes in
 * a one-bit mask whether that key appeared. It then uses either the primary constructor or the
 * cached reflective defaults constructor, depending on the mask. toJson writes the list back, null
 * included.
 */
package com.galradex.app.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PayChannelsRespJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PayChannelsResp>() {
    private val options: JsonReader.Options = JsonReader.Options.of("list")

    /**
     * Typed as nullable, so a JSON null for list is stored as null rather than throwing.
     */
    private val listAdapter: JsonAdapter<List<PayChannelDto>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
        PayChannelDto::class.java), emptySet(), "list")

    @Volatile
    private var constructorRef: Constructor<PayChannelsResp>? = null

    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("PayChannelsResp").append(')')
    }

    override fun fromJson(reader: JsonReader): PayChannelsResp {
        var list: List<PayChannelDto>? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    list = listAdapter.fromJson(reader)
                    // Clears bit 0 even when the value was null, so an explicit null takes the
                    // direct constructor path.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Equal only when list was present; when it is absent, mask0 stays -1 and the defaults
        // constructor supplies list's default of null, so both paths yield the same value.
        if (mask0 == 0xfffffffe.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return PayChannelsResp(list = list)
        }
        // Reflectively invoke the synthetic defaults constructor
        @Suppress("UNCHECKED_CAST")
        val localConstructor: Constructor<PayChannelsResp> = this.constructorRef ?:
                PayChannelsResp::class.java.getDeclaredConstructor(List::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        return localConstructor.newInstance(list, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value_: PayChannelsResp?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("list")
        listAdapter.toJson(writer, value_.list)
        writer.endObject()
    }
}
