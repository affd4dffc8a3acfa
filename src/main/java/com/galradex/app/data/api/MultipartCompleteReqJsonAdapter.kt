/*
 * Converts MultipartCompleteReq to and from JSON, using a string adapter for object_key and
 * upload_id and a list adapter from Moshi for parts. fromJson accepts keys in any order, skips
 * unknown ones and throws if any of the three is null or absent. toJson writes all three in a
 * fixed order.
 */
package com.galradex.app.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class MultipartCompleteReqJsonAdapter(moshi: Moshi) :
    JsonAdapter<MultipartCompleteReq>() {
  private val options: JsonReader.Options = JsonReader.Options.of("object_key", "upload_id",
      "parts")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "objectKey")

  /**
   * The parameterized List<MultipartPart> type makes each element go through whatever adapter
   * Moshi supplies for MultipartPart.
   */
  private val listOfMultipartPartAdapter: JsonAdapter<List<MultipartPart>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, MultipartPart::class.java),
      emptySet(), "parts")

  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("MultipartCompleteReq").append(')') }

  override fun fromJson(reader: JsonReader): MultipartCompleteReq {
    var objectKey: String? = null
    var uploadId: String? = null
    var parts: List<MultipartPart>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> objectKey = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("objectKey",
            "object_key", reader)
        1 -> uploadId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uploadId",
            "upload_id", reader)
        // A null parts value throws, but an empty array yields an empty list and passes.
        2 -> parts = listOfMultipartPartAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("parts", "parts", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // None of the three properties has a fallback, so a missing key throws missingProperty after
    // the whole object has been consumed.
    return MultipartCompleteReq(
        objectKey = objectKey ?: throw Util.missingProperty("objectKey", "object_key", reader),
        uploadId = uploadId ?: throw Util.missingProperty("uploadId", "upload_id", reader),
        parts = parts ?: throw Util.missingProperty("parts", "parts", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: MultipartCompleteReq?) {
    // Writing null throws; wrap this adapter with nullSafe() to allow it.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("object_key")
    stringAdapter.toJson(writer, value_.objectKey)
    writer.name("upload_id")
    stringAdapter.toJson(writer, value_.uploadId)
    writer.name("parts")
    listOfMultipartPartAdapter.toJson(writer, value_.parts)
    writer.endObject()
  }
}
