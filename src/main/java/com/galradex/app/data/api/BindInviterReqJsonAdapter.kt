/*
 * Converts BindInviterReq to and from a JSON object whose only known key is "share_code". Other
 * keys are skipped when reading, and the field is written back under that key.
 */
package com.galradex.app.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class BindInviterReqJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<BindInviterReq>() {
  private val options: JsonReader.Options = JsonReader.Options.of("share_code")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "shareCode")

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("BindInviterReq").append(')') }

  override fun fromJson(reader: JsonReader): BindInviterReq {
    var shareCode: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null throws here, while a missing key is caught after the loop by
        // missingProperty. Either way the read fails rather than building an object.
        0 -> shareCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("shareCode",
            "share_code", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return BindInviterReq(
      shareCode = shareCode ?: throw Util.missingProperty("shareCode", "share_code", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: BindInviterReq?) {
    // A null value throws, so callers with nullable values need the nullSafe wrapper that the
    // message names.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("share_code")
    stringAdapter.toJson(writer, value_.shareCode)
    writer.endObject()
  }
}
