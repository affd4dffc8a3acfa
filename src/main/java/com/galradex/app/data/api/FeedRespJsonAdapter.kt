/*
 * Reads and writes FeedResp JSON with Moshi, mapping the "list" and "next_cursor" keys to the data
 * class fields. fromJson walks the object's keys once and passes each value to a list adapter or a
 * nullable-string adapter, both taken from Moshi at construction. It builds FeedResp only after
 * the object closes.
 */
package com.galradex.app.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class FeedRespJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FeedResp>() {
    /**
     * Indexes 0 and 1 here match the when branches in fromJson; selectName returns -1 for any
     * other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("list", "next_cursor")

    private val listOfVideoDtoAdapter: JsonAdapter<List<VideoDto>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, VideoDto::class.java),
            emptySet(), "list")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "nextCursor")

    override fun toString(): String = "GeneratedJsonAdapter(FeedResp)"

    override fun fromJson(reader: JsonReader): FeedResp {
        var list: List<VideoDto>? = null
        var nextCursor: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A null list value fails at once; a missing list key fails only after endObject.
                0 ->
                    list = listOfVideoDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("list",
                            "list", reader)
                // A null or absent next_cursor both leave the cursor null.
                1 -> nextCursor = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return FeedResp(
            list = list ?: throw Util.missingProperty("list", "list", reader),
            nextCursor = nextCursor,
        )
    }

    override fun toJson(writer: JsonWriter,
            value: FeedResp?) {
        if (value == null) {
            // A null FeedResp cannot be written here; the nullSafe() wrapper handles it.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("list")
        listOfVideoDtoAdapter.toJson(writer, value.list)
        writer.name("next_cursor")
        nullableStringAdapter.toJson(writer, value.nextCursor)
        writer.endObject()
    }
}
