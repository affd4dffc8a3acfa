/*
 * Converts MultipartSignResp to and from a JSON object whose only known key is url, which must be
 * present and non-null. Other keys are skipped, and a repeated url keeps the last value.
 */
package com.galradex.app.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class MultipartSignRespJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MultipartSignResp>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
        "url",
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "url",
    )

    /**
     * 39 is the exact length of GeneratedJsonAdapter(MultipartSignResp).
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("MultipartSignResp").append(')')
    }

    override fun fromJson(reader: JsonReader): MultipartSignResp {
        var url: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                // Example: {"url":null} throws here, while {} gets through the loop and then fails
                // at missingProperty below.
                0 -> url = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("url", "url", reader)
            }
        }
        reader.endObject()
        return MultipartSignResp(
            url = url ?: throw Util.missingProperty("url", "url", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: MultipartSignResp?) {
        value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        // Output always holds the single url key; any input keys that were skipped are not written
        // back.
        writer.beginObject()
        writer.name("url")
        stringAdapter.toJson(writer, value_.url)
        writer.endObject()
    }
}
