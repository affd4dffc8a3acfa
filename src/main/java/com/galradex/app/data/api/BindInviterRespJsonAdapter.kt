/*
 * Reads and writes BindInviterResp as a JSON object with "bound" and "reason". Neither key may
 * hold JSON null, but either may be absent. A bit mask records which keys were seen and chooses
 * between the regular constructor and a cached reflective one that applies Kotlin defaults to the
 * rest.
 */
package com.galradex.app.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class BindInviterRespJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<BindInviterResp>() {
  private val options: JsonReader.Options = JsonReader.Options.of("bound", "reason")

  private val booleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "bound")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "reason")

  @Volatile
  private var constructorRef: Constructor<BindInviterResp>? = null

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("BindInviterResp").append(')') }

  override fun fromJson(reader: JsonReader): BindInviterResp {
    // This false is only a placeholder: if "bound" is absent, bit 0 stays set and the defaults
    // constructor ignores this argument.
    var bound: Boolean? = false
    var reason: String? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          bound = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bound", "bound",
              reader)
          mask0 = mask0 and -2
        }
        1 -> {
          reason = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("reason", "reason",
              reader)
          mask0 = mask0 and -3
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Seeing both keys clears bit values 1 and 2, since -1 and -2 and -3 equals -4. With only
    // "bound" present the mask is -2, so the else branch passes a null reason that the default
    // replaces.
    if (mask0 == -4) {
      @Suppress("UNCHECKED_CAST")
      return BindInviterResp(
        bound = bound as Boolean,
        reason = reason as String
      )
    } else {
      // The constructor is looked up once and then reused. Its argument order is bound, reason,
      // the Int mask, then the marker.
      val localConstructor = this.constructorRef ?:
          BindInviterResp::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
          String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      return localConstructor.newInstance(bound, reason, mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: BindInviterResp?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("bound")
    booleanAdapter.toJson(writer, value_.bound)
    writer.name("reason")
    stringAdapter.toJson(writer, value_.reason)
    writer.endObject()
  }
}
