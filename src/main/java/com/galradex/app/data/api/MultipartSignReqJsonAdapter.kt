/*
 * Serializes MultipartSignReq with Moshi, sharing one String adapter between object_key and
 * upload_id and using an Int adapter for part_number. fromJson collects values into nullable
 * locals while it loops over the object and calls the constructor only after endObject. toJson
 * writes the three keys in the same fixed order.
 */
package com.galradex.app.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class MultipartSignReqJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MultipartSignReq>() {

    /**
     * This order defines the selectName indexes 0, 1 and 2 used in fromJson, so changing it means
     * changing the branches too.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "object_key",
        "upload_id",
        "part_number",
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "objectKey",
    )

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.java,
        emptySet(),
        "partNumber",
    )

    /**
     * 38 matches the length of GeneratedJsonAdapter(MultipartSignReq).
     */
    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("MultipartSignReq").append(')')
    }

    override fun fromJson(reader: JsonReader): MultipartSignReq {
        // These locals are nullable so that a key absent from the JSON can be told apart from a
        // parsed value.
        var objectKey: String? = null
        var uploadId: String? = null
        var partNumber: Int? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> objectKey = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("objectKey", "object_key", reader)

                1 -> uploadId = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("uploadId", "upload_id", reader)

                // A JSON null here throws immediately, naming both the Kotlin property and the
                // JSON key.
                2 -> partNumber = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("partNumber", "part_number", reader)
            }
        }
        reader.endObject()
        // Example: {"object_key":"k","upload_id":"u"} reaches here with partNumber still null, so
        // missingProperty is thrown for part_number.
        return MultipartSignReq(
            objectKey = objectKey ?: throw Util.missingProperty("objectKey", "object_key", reader),
            uploadId = uploadId ?: throw Util.missingProperty("uploadId", "upload_id", reader),
            partNumber = partNumber ?: throw Util.missingProperty("partNumber", "part_number", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: MultipartSignReq?) {
        // Null input is rejected rather than written as JSON null.
        value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("object_key")
        stringAdapter.toJson(writer, value_.objectKey)
        writer.name("upload_id")
        stringAdapter.toJson(writer, value_.uploadId)
        writer.name("part_number")
        intAdapter.toJson(writer, value_.partNumber)
        writer.endObject()
    }
}
