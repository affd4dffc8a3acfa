/*
 * Converts CommentsResp to and from JSON. fromJson tracks in a mask which of the two defaulted
 * keys appeared. It uses the plain constructor when both appeared and the reflective
 * default-arguments constructor otherwise.
 */
package com.galradex.app.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CommentsRespJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CommentsResp>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
        "list",
        "next_cursor",
    )

    /**
     * Parameterized List<CommentDto> type, so Moshi reads each element with its adapter for
     * CommentDto.
     */
    private val nullableListOfCommentDtoAdapter: JsonAdapter<List<CommentDto>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, CommentDto::class.java),
        emptySet(),
        "list",
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "nextCursor",
    )

    @Volatile
    private var constructorRef: Constructor<CommentsResp>? = null

    override fun fromJson(reader: JsonReader): CommentsResp {
        var list: List<CommentDto>? = null
        var nextCursor: String? = null

        reader.beginObject()
        // Bit 0 marks list as unread and bit 1 marks next_cursor as unread.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> { reader.skipName(); reader.skipValue() }
                // A JSON null list is stored and still clears bit 0.
                0 -> { list = nullableListOfCommentDtoAdapter.fromJson(reader); mask = mask and 0xfffffffe.toInt() }
                // A JSON null cursor throws instead of falling back to the default.
                1 -> { nextCursor = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("nextCursor", "next_cursor", reader); mask = mask and 0xfffffffd.toInt() }
            }
        }
        reader.endObject()

        // Both bits are cleared here, and nextCursor is non-null because bit 1 is cleared only
        // after a non-null read.
        if (mask == 0xfffffffc.toInt()) {
            return CommentsResp(list = list, nextCursor = nextCursor!!)
        }

        val ctor = constructorRef ?: CommentsResp::class.java.getDeclaredConstructor(
            List::class.java,
            String::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER,
        ).also { constructorRef = it }

        // Example: a body with only list gives mask 0xfffffffe, so bit 1 makes the constructor use
        // the default cursor instead of the passed null.
        return ctor.newInstance(list, nextCursor, mask, null)
    }

    override fun toJson(writer: JsonWriter, value_: CommentsResp?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("list"); nullableListOfCommentDtoAdapter.toJson(writer, value_.list)
        writer.name("next_cursor"); stringAdapter.toJson(writer, value_.nextCursor)
        writer.endObject()
    }

    /**
     * Capacity 34 matches the length of GeneratedJsonAdapter(CommentsResp).
     */
    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("CommentsResp").append(')')
    }
}
