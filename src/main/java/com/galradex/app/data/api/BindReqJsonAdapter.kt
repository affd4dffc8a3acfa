/*
 * Reads and writes BindReq as a JSON object with optional "phone" and "email" strings and a
 * required "code". phone and email may be JSON null or absent, while code must be a non-null
 * string. A bit mask of which optional keys appeared decides whether the regular constructor or a
 * cached defaults constructor builds the result.
 */
package com.galradex.app.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class BindReqJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<BindReq>() {
  private val options: JsonReader.Options = JsonReader.Options.of("phone", "email", "code")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "phone")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "code")

  @Volatile
  private var constructorRef: Constructor<BindReq>? = null

  override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("BindReq").append(')') }

  override fun fromJson(reader: JsonReader): BindReq {
    var phone: String? = null
    var email: String? = null
    var code: String? = null
    // Bit value 1 tracks phone and bit value 2 tracks email. code has no bit, because it has no
    // default and is checked for presence after the loop.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          phone = nullableStringAdapter.fromJson(reader)
          // phone is `@Nullable`, so don't check
          mask0 = mask0 and -2
        }
        1 -> {
          email = nullableStringAdapter.fromJson(reader)
          // email is `@Nullable`, so don't check
          mask0 = mask0 and -3
        }
        2 -> {
          code = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "code", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -4 means both phone and email appeared. If only "code" was sent, the mask stays -1, and the
    // defaults constructor receives nulls that it replaces with the declared defaults.
    if (mask0 == -4) {
      @Suppress("UNCHECKED_CAST")
      return BindReq(
        phone = phone,
        email = email,
        code = code ?: throw Util.missingProperty("code", "code", reader)
      )
    } else {
      val localConstructor = this.constructorRef ?:
          BindReq::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      // code is checked in both branches, so a body without "code" fails the same way whichever
      // constructor is used.
      return localConstructor.newInstance(phone, email,
          code ?: throw Util.missingProperty("code", "code", reader), mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: BindReq?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("phone")
    nullableStringAdapter.toJson(writer, value_.phone)
    writer.name("email")
    nullableStringAdapter.toJson(writer, value_.email)
    writer.name("code")
    stringAdapter.toJson(writer, value_.code)
    writer.endObject()
  }
}
