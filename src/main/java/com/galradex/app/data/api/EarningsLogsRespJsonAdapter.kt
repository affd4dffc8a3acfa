/*
 * Converts EarningsLogsResp to and from JSON through a list adapter and a String adapter. Because
 * both properties have defaults, fromJson records in a bit mask which keys appeared. It then
 * chooses between the ordinary constructor and Kotlin's default-argument constructor, which it
 * looks up by reflection and caches. toJson writes both keys and rejects a null value.
 */
package com.galradex.app.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

@Suppress("unused")
class EarningsLogsRespJsonAdapter(moshi: Moshi) : JsonAdapter<EarningsLogsResp>() {
    private val options = JsonReader.Options.of("list", "next_cursor")

    private val listAdapter: JsonAdapter<List<EarningsLogDto>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, EarningsLogDto::class.java),
        emptySet(),
        "list",
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "nextCursor",
    )

    @Volatile
    private var constructorRef: Constructor<EarningsLogsResp>? = null

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("EarningsLogsResp").append(')')
    }

    override fun fromJson(reader: JsonReader): EarningsLogsResp = reader.run {
        var list: List<EarningsLogDto>? = null
        var nextCursor: String? = null
        // All bits set means every property still needs its default; bit 0 stands for list and bit
        // 1 for next_cursor.
        var mask = -1
        beginObject()
        while (hasNext()) {
            when (selectName(options)) {
                0 -> {
                    list = listAdapter.fromJson(reader)
                    // The bit is cleared even when list is a JSON null, so an explicit null is
                    // kept.
                    mask = mask and -2
                }
                1 -> {
                    nextCursor = stringAdapter.fromJson(reader)
                    if (nextCursor == null) {
                        throw Util.unexpectedNull("nextCursor", "next_cursor", reader)
                    }
                    mask = mask and -3
                }
                -1 -> {
                    skipName()
                    skipValue()
                }
            }
        }
        endObject()
        // -4 has both low bits clear, so both keys were read, and nextCursor cannot be null
        // because a null would have thrown above.
        if (mask == -4) {
            EarningsLogsResp(
                list = list,
                nextCursor = nextCursor!!,
            )
        } else {
            // Kotlin's default-argument constructor fills in each property whose bit is still set;
            // the marker parameter selects that constructor.
            val localConstructor = this@EarningsLogsRespJsonAdapter.constructorRef
                ?: (EarningsLogsResp::class.java.getDeclaredConstructor(
                    List::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { this@EarningsLogsRespJsonAdapter.constructorRef = it })
            // Example: if only next_cursor is present, the mask is -1 and -3 = -3, which leaves
            // bit 0 set, so list takes its default null.
            localConstructor.newInstance(
                list,
                nextCursor,
                mask,
                null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: EarningsLogsResp?): Unit = writer.run {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        beginObject()
        name("list")
        listAdapter.toJson(writer, value_.list)
        name("next_cursor")
        stringAdapter.toJson(writer, value_.nextCursor)
        endObject()
    }
}
