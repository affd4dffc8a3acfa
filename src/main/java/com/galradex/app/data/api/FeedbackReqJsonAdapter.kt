/*
 * Converts between JSON objects and FeedbackReq with Moshi, using one String adapter for both
 * "category" and "content". fromJson collects the two values and skips unknown keys, then requires
 * both. toJson always writes both keys in that order.
 */
package com.galradex.app.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import kotlin.collections.emptySet

public class FeedbackReqJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<FeedbackReq>() {
  private val options: JsonReader.Options = JsonReader.Options.of("category", "content")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "category")

  /**
   * The capacity 33 equals 21 prefix characters, 11 for the class name and one parenthesis.
   */
  public override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("FeedbackReq").append(')') }

  public override fun fromJson(reader: JsonReader): FeedbackReq {
    var category: String? = null
    var content: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null fails here at once instead of being stored. If a key repeats, the later
        // value overwrites the earlier one.
        0 -> category = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("category",
            "category", reader)
        1 -> content = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("content",
            "content", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // These checks run only after endObject. A key that never appeared fails here with a
    // missing-property error, not a null error.
    return FeedbackReq(
        category = category ?: throw Util.missingProperty("category", "category", reader),
        content = content ?: throw Util.missingProperty("content", "content", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: FeedbackReq?) {
    // A null FeedbackReq is rejected, so callers that need null output must wrap this adapter with
    // nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("category")
    stringAdapter.toJson(writer, value_.category)
    writer.name("content")
    stringAdapter.toJson(writer, value_.content)
    writer.endObject()
  }
}
