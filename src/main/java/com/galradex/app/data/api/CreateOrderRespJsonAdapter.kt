/*
 * Converts CreateOrderResp to and from JSON for Moshi, sharing one nullable string adapter across
 * all four optional string fields. fromJson collects values per key, tracks which of the five
 * defaulted parameters appeared in mask0, and picks the direct constructor only when none is
 * missing. Otherwise it uses the reflected defaults constructor, cached after the first lookup.
 * toJson mirrors the key order of options.
 */
package com.galradex.app.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class CreateOrderRespJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CreateOrderResp>() {
  /**
   * selectName returns the position in this list, which the when branches in fromJson rely on.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("order_no", "amount_cent",
      "expires_at", "open_type", "pay_url", "alipay_order_str", "alipay_pay_url")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "orderNo")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "amountCent")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "expiresAt")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "openType")

  @Volatile
  private var constructorRef: Constructor<CreateOrderResp>? = null

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("CreateOrderResp").append(')') }

  override fun fromJson(reader: JsonReader): CreateOrderResp {
    var orderNo: String? = null
    var amountCent: Long? = null
    var expiresAt: String? = null
    // Starts at 0 rather than null; when open_type is absent, this placeholder goes to the
    // defaults constructor, which substitutes 1 because bit 3 stays set.
    var openType: Int? = 0
    var payURL: String? = null
    var alipayOrderStr: String? = null
    var alipayPayUrl: String? = null
    // Bits 2 to 6 track the five defaulted parameters, expiresAt through alipayPayUrl, in
    // declaration order.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null fails immediately, while a missing order_no or amount_cent is only
          // detected after the object ends.
          orderNo = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("orderNo", "order_no", reader)
        }
        1 -> {
          amountCent = longAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("amountCent", "amount_cent", reader)
        }
        2 -> {
          expiresAt = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          // A JSON null open_type throws instead of falling back to 1.
          openType = intAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("openType", "open_type", reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          payURL = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          alipayOrderStr = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          alipayPayUrl = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        -1 -> {
          // Unknown keys are not consumed by selectName, so both the name and the value are
          // skipped.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffff83 is -1 with bits 2 to 6 cleared, reached only when all five optional keys
    // appeared, even with null values; a cleared bit 3 also guarantees openType is non-null.
    if (mask0 == 0xffffff83.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return CreateOrderResp(
        orderNo = orderNo ?: throw Util.missingProperty("orderNo", "order_no", reader),
        amountCent = amountCent ?: throw Util.missingProperty("amountCent", "amount_cent", reader),
        expiresAt = expiresAt,
        openType = openType!!,
        payURL = payURL,
        alipayOrderStr = alipayOrderStr,
        alipayPayUrl = alipayPayUrl
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<CreateOrderResp> = this.constructorRef ?:
          CreateOrderResp::class.java.getDeclaredConstructor(String::class.java, Long::class.java,
          String::class.java, Int::class.javaPrimitiveType, String::class.java, String::class.java,
          String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      // Example: a body with only order_no and amount_cent leaves mask0 at -1, so every optional
      // parameter takes its declared default.
      return localConstructor.newInstance(
          orderNo ?: throw Util.missingProperty("orderNo", "order_no", reader),
          amountCent ?: throw Util.missingProperty("amountCent", "amount_cent", reader),
          expiresAt,
          openType,
          payURL,
          alipayOrderStr,
          alipayPayUrl,
          mask0,
          null
      )
    }
  }

  /**
   * Every key is written, nullable ones included; whether null ones appear in the output depends
   * on the writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value_: CreateOrderResp?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("order_no")
    stringAdapter.toJson(writer, value_.orderNo)
    writer.name("amount_cent")
    longAdapter.toJson(writer, value_.amountCent)
    writer.name("expires_at")
    nullableStringAdapter.toJson(writer, value_.expiresAt)
    writer.name("open_type")
    intAdapter.toJson(writer, value_.openType)
    writer.name("pay_url")
    nullableStringAdapter.toJson(writer, value_.payURL)
    writer.name("alipay_order_str")
    nullableStringAdapter.toJson(writer, value_.alipayOrderStr)
    writer.name("alipay_pay_url")
    nullableStringAdapter.toJson(writer, value_.alipayPayUrl)
    writer.endObject()
  }
}
