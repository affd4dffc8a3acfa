/*
 * Converts MultipartAbortReq to and from a JSON object with object_key and upload_id keys.
 * fromJson collects both strings while skipping unknown keys, then requires both before building
 * the request. toJson writes both keys in that order.
 */
package com.galradex.app.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class MultipartAbortReqJsonAdapter(moshi: Moshi) : JsonAdapter<MultipartAbortReq>() {
  /**
   * Index 0 is object_key and 1 is upload_id, matching the branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("object_key", "upload_id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "objectKey")

  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("MultipartAbortReq").append(')') }

  override fun fromJson(reader: JsonReader): MultipartAbortReq {
    var objectKey: String? = null
    var uploadId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null fails here with unexpectedNull; a repeated key keeps the last
        // value.
        0 -> objectKey = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("objectKey",
            "object_key", reader)
        1 -> uploadId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uploadId",
            "upload_id", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key that never appeared leaves its local null, which throws missingProperty naming both
    // the property and its JSON key.
    return MultipartAbortReq(
        objectKey = objectKey ?: throw Util.missingProperty("objectKey", "object_key", reader),
        uploadId = uploadId ?: throw Util.missingProperty("uploadId", "upload_id", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: MultipartAbortReq?) {
    // Null values are rejected; callers that need null must wrap this adapter with nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("object_key")
    stringAdapter.toJson(writer, value_.objectKey)
    writer.name("upload_id")
    stringAdapter.toJson(writer, value_.uploadId)
    writer.endObject()
  }
}
