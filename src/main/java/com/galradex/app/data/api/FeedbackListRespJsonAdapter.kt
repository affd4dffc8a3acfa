/*
 * Converts between JSON objects and FeedbackListResp with Moshi. It reads and writes the single
 * "list" key through a list-of-FeedbackDto adapter taken from the supplied Moshi instance.
 * fromJson records in a bitmask whether "list" was seen. When it was seen, fromJson calls the
 * constructor directly. When it was absent, fromJson calls the defaulting constructor through
 * reflection and caches that constructor in a volatile field.
 */
package com.galradex.app.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import kotlin.collections.emptySet

public class FeedbackListRespJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<FeedbackListResp>() {
  private val options: JsonReader.Options = JsonReader.Options.of("list")

  private val nullableListOfFeedbackDtoAdapter: JsonAdapter<List<FeedbackDto>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, FeedbackDto::class.java), emptySet(), "list")

  @Volatile
  private var constructorRef: Constructor<FeedbackListResp>? = null

  /**
   * The capacity 38 is the exact length of the result: 21 characters of prefix, 16 of class name
   * and one closing parenthesis.
   */
  public override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("FeedbackListResp").append(')') }

  public override fun fromJson(reader: JsonReader): FeedbackListResp {
    var list: List<FeedbackDto>? = null
    // Every bit starts set, and bit 0 is cleared once "list" is read. A bit still set tells the
    // defaulting constructor to use that parameter's default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null still clears the bit, so it gives a null list rather than the
          // default.
          list = nullableListOfFeedbackDtoAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    if (mask0 == 0xfffffffe.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return FeedbackListResp(
          list = list
      )
    }
    // This runs only when "list" was absent. The lookup happens once, and later calls reuse
    // constructorRef.
    val localConstructor: Constructor<FeedbackListResp> = this.constructorRef ?:
        FeedbackListResp::class.java.getDeclaredConstructor(List::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    return localConstructor.newInstance(
        list,
        mask0,
        null
    )
  }

  public override fun toJson(writer: JsonWriter, value_: FeedbackListResp?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("list")
    nullableListOfFeedbackDtoAdapter.toJson(writer, value_.list)
    writer.endObject()
  }
}
