/*
 * Converts UploadCheckpoint to and from JSON for Moshi. fromJson matches each name against a fixed
 * option list, fills nullable locals and skips unknown names. Once the object ends, it throws if
 * any of the five fields is absent, and an explicit JSON null for a field throws at once. toJson
 * writes the five fields in declaration order and rejects a null checkpoint.
 */
package com.galradex.app.ui.upload

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class UploadCheckpointJsonAdapter(moshi: Moshi) : JsonAdapter<UploadCheckpoint>() {
  /**
   * The position of each name here is the case number that selectName returns in fromJson, so this
   * order must match those cases.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("fingerprint", "objectKey",
      "uploadId", "chunkSize", "etagsByPart")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "fingerprint")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
      emptySet(), "chunkSize")

  /**
   * Map keys are boxed Integers, while JSON object keys are strings, so part numbers are read back
   * from names like "3".
   */
  private val mapOfIntStringAdapter: JsonAdapter<Map<Int, String>> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, Int::class.javaObjectType,
      String::class.java), emptySet(), "etagsByPart")

  /**
   * This label is used only when the adapter itself is printed, for example in logs or error
   * messages.
   */
  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("UploadCheckpoint").append(')') }

  override fun fromJson(reader: JsonReader): UploadCheckpoint {
    var fingerprint: String? = null
    var objectKey: String? = null
    var uploadId: String? = null
    var chunkSize: Long? = null
    var etagsByPart: Map<Int, String>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> fingerprint = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "fingerprint", "fingerprint", reader)

        1 -> objectKey = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("objectKey",
            "objectKey", reader)

        2 -> uploadId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uploadId",
            "uploadId", reader)

        3 -> chunkSize = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("chunkSize",
            "chunkSize", reader)

        4 -> etagsByPart = mapOfIntStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "etagsByPart", "etagsByPart", reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping the value as well leaves the reader positioned on the next name.
          reader.skipValue()
        }
      }
    }
    // Checks for missing fields run only after the closing brace, so the error names the first
    // absent field in declaration order.
    reader.endObject()
    return UploadCheckpoint(
        fingerprint = fingerprint ?: throw Util.missingProperty("fingerprint", "fingerprint",
            reader),
        objectKey = objectKey ?: throw Util.missingProperty("objectKey", "objectKey", reader),
        uploadId = uploadId ?: throw Util.missingProperty("uploadId", "uploadId", reader),
        chunkSize = chunkSize ?: throw Util.missingProperty("chunkSize", "chunkSize", reader),
        etagsByPart = etagsByPart ?: throw Util.missingProperty("etagsByPart", "etagsByPart",
            reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: UploadCheckpoint?) {
    // The parameter is nullable because of the JsonAdapter signature, but a null checkpoint is
    // refused here rather than written as JSON null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("fingerprint")
    stringAdapter.toJson(writer, value_.fingerprint)
    writer.name("objectKey")
    stringAdapter.toJson(writer, value_.objectKey)
    writer.name("uploadId")
    stringAdapter.toJson(writer, value_.uploadId)
    writer.name("chunkSize")
    longAdapter.toJson(writer, value_.chunkSize)
    writer.name("etagsByPart")
    mapOfIntStringAdapter.toJson(writer, value_.etagsByPart)
    writer.endObject()
  }
}
