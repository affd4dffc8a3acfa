/*
 * Reads and writes OrderListResp, whose single list key is parsed by a Moshi list adapter with
 * OrderDto elements. fromJson ignores other keys. It then uses the plain constructor if list was
 * present, and otherwise a cached synthetic defaults constructor.
 */
package com.galradex.app.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Moshi [JsonAdapter] for [OrderListResp].
 */
class OrderListRespJsonAdapter(moshi: Moshi) : JsonAdapter<OrderListResp>() {

    private val options: JsonReader.Options =
        JsonReader.Options.of("list")

    private val nullableListOfOrderDtoAdapter: JsonAdapter<List<OrderDto>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, OrderDto::class.java),
            emptySet(),
            "list",
        )

    /**
     * Filled on the first reflective lookup and reused by later calls.
     */
    @Volatile private var constructorRef: Constructor<OrderListResp>? = null

    @Suppress("DEPRECATION")
    override fun fromJson(reader: JsonReader): OrderListResp? {
        var list: List<OrderDto>? = null
        var mask: Int = -1 // bit0 = list missing

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    list = nullableListOfOrderDtoAdapter.fromJson(reader)
                    mask = mask and 0x1.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // -2 means the list key was seen, even with a null value, so the plain constructor gets
        // whatever was read.
        if (mask == -2) {
            return OrderListResp(list = list)
        }

        val ctor = constructorRef ?: OrderListResp::class.java.getDeclaredConstructor(
            List::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER,
        ).also { constructorRef = it }

        // Reached only when list was absent; mask -1 keeps bit 0 set, so the constructor applies
        // the default and list is null.
        return ctor.newInstance(list, mask, null)
    }

    override fun toJson(writer: JsonWriter, value: OrderListResp?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("list")
        nullableListOfOrderDtoAdapter.toJson(writer, value.list)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(OrderListResp)"
}
