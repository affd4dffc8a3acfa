/*
 * Converts CreateOrderReq to and from JSON for Moshi. fromJson reads keys in any order into
 * nullable locals and records in a bitmask which defaulted parameters were present. It then calls
 * the primary constructor, or the reflected Kotlin defaults constructor cached in constructorRef
 * when a default is needed. toJson writes all four keys in a fixed order.
 */
package com.galradex.app.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class CreateOrderReqJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CreateOrderReq>() {
  /**
   * The index in this list is what selectName returns, so the when branches in fromJson must keep
   * the same order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("biz_type", "biz_ref",
      "pay_channel", "return_url")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "bizType")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "returnURL")

  @Volatile
  private var constructorRef: Constructor<CreateOrderReq>? = null

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("CreateOrderReq").append(')') }

  override fun fromJson(reader: JsonReader): CreateOrderReq {
    var bizType: String? = null
    var bizRef: String? = null
    var payChannel: String? = null
    var returnURL: String? = null
    // A set bit i means parameter i was absent and must take its default; bits 2 and 3 belong to
    // payChannel and returnURL.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null is rejected here, while an absent key is reported later as a
          // missing property; a repeated key keeps its last value.
          bizType = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("bizType", "biz_type", reader)
        }
        1 -> {
          bizRef = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("bizRef", "biz_ref", reader)
        }
        2 -> {
          payChannel = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("payChannel", "pay_channel", reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          // Null is a legal value here and still counts as present, so it overrides the default.
          returnURL = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        -1 -> {
          // For an unknown key, selectName returns -1 without consuming the name, so both the name
          // and its value are skipped.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: with both optional keys present, -1 has bits 2 and 3 cleared, giving 0xfffffff3, so
    // no default is needed.
    if (mask0 == 0xfffffff3.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return CreateOrderReq(
        bizType = bizType ?: throw Util.missingProperty("bizType", "biz_type", reader),
        bizRef = bizRef ?: throw Util.missingProperty("bizRef", "biz_ref", reader),
        payChannel = payChannel!!,
        returnURL = returnURL
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<CreateOrderReq> = this.constructorRef ?:
          CreateOrderReq::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The trailing mask tells the constructor which arguments to replace; for an absent
      // pay_channel, the null passed becomes alipay-app.
      return localConstructor.newInstance(
          bizType ?: throw Util.missingProperty("bizType", "biz_type", reader),
          bizRef ?: throw Util.missingProperty("bizRef", "biz_ref", reader),
          payChannel,
          returnURL,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: CreateOrderReq?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("biz_type")
    stringAdapter.toJson(writer, value_.bizType)
    writer.name("biz_ref")
    stringAdapter.toJson(writer, value_.bizRef)
    writer.name("pay_channel")
    stringAdapter.toJson(writer, value_.payChannel)
    writer.name("return_url")
    nullableStringAdapter.toJson(writer, value_.returnURL)
    writer.endObject()
  }
}
