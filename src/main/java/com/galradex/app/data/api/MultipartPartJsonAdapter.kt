/*
 * Reads and writes MultipartPart JSON with Moshi, using Int and String adapters for part_number
 * and etag. Unknown keys are skipped and a repeated key keeps its last value. Both keys are
 * required: a null value fails as soon as it is read, and an absent key fails only after the whole
 * object is consumed.
 */
package com.galradex.app.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class MultipartPartJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MultipartPart>() {

    /**
     * Positions here are the indexes that selectName returns and that fromJson branches on.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "part_number",
        "etag",
    )

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.java,
        emptySet(),
        "partNumber",
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "etag",
    )

    /**
     * 35 is the exact length of GeneratedJsonAdapter(MultipartPart).
     */
    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("MultipartPart").append(')')
    }

    override fun fromJson(reader: JsonReader): MultipartPart {
        var partNumber: Int? = null
        var etag: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // selectName leaves an unmatched name unconsumed, so it must be skipped before
                    // its value.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> partNumber = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("partNumber", "part_number", reader)

                1 -> etag = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("etag", "etag", reader)
            }
        }
        reader.endObject()
        return MultipartPart(
            partNumber = partNumber ?: throw Util.missingProperty("partNumber", "part_number", reader),
            etag = etag ?: throw Util.missingProperty("etag", "etag", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: MultipartPart?) {
        value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        // Field order is fixed: part_number, then etag.
        writer.beginObject()
        writer.name("part_number")
        intAdapter.toJson(writer, value_.partNumber)
        writer.name("etag")
        stringAdapter.toJson(writer, value_.etag)
        writer.endObject()
    }
}
