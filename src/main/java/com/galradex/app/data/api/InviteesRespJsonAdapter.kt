/*
 * Reads and writes InviteesResp JSON with Moshi, delegating the list to a List<InviteeDto> adapter
 * and the cursor to a string adapter. fromJson records which of the two defaulted keys appeared by
 * clearing bits in mask0. It calls the plain constructor only when both keys appeared; otherwise
 * it uses the reflected Kotlin defaults constructor cached in constructorRef.
 */
package com.galradex.app.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class InviteesRespJsonAdapter(
    moshi: Moshi
) : JsonAdapter<InviteesResp>() {
    private val options: JsonReader.Options = JsonReader.Options.of("list", "next_cursor")

    /**
     * The delegate is nullable, so an explicit JSON null for list is kept as null rather than
     * rejected.
     */
    private val nullableListOfInviteeDtoAdapter: JsonAdapter<List<InviteeDto>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, InviteeDto::class.java),
            emptySet(), "list")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "nextCursor")

    @Volatile
    private var constructorRef: Constructor<InviteesResp>? = null

    /**
     * 34 = 21 + 12 + 1 characters, the exact length of the string built here.
     */
    override fun toString(): String = buildString(34) {
            append("GeneratedJsonAdapter(").append("InviteesResp").append(')') }

    override fun fromJson(reader: JsonReader): InviteesResp {
        var list: List<InviteeDto>? = null
        var nextCursor: String? = null
        // Bit 0 is cleared when list is read and bit 1 when next_cursor is read; any bit left set
        // selects that parameter's declared default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    list = nullableListOfInviteeDtoAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    nextCursor = stringAdapter.fromJson(reader)
                    if (nextCursor == null) {
                        throw Util.unexpectedNull("nextCursor", "next_cursor", reader)
                    }
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Clearing both bits gives 0xfffffffc. A body containing only list leaves mask0 at
        // 0xfffffffe, so the defaults constructor supplies next_cursor.
        if (mask0 == 0xfffffffc.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return InviteesResp(list, nextCursor!!)
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST", "RedundantSuppression")
            val localConstructor: Constructor<InviteesResp> = this.constructorRef ?:
                    InviteesResp::class.java.getDeclaredConstructor(List::class.java, String::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The trailing null fills the marker parameter; nextCursor can be null here only when
            // its bit is still set.
            return localConstructor.newInstance(list, nextCursor, mask0, null)
        }
    }

    /**
     * A null list is passed to the list adapter, and the writer's serializeNulls setting decides
     * whether it emits null or drops the key.
     */
    override fun toJson(writer: JsonWriter, value_: InviteesResp?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("list")
        nullableListOfInviteeDtoAdapter.toJson(writer, value_.list)
        writer.name("next_cursor")
        stringAdapter.toJson(writer, value_.nextCursor)
        writer.endObject()
    }
}
