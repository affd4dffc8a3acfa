/*
 * Converts PromotionWithdrawReq to and from JSON with Moshi. It passes amount_cent to a Long
 * adapter and account_info to a Map<String, String> adapter. Neither property has a default, so
 * fromJson builds the object directly, with no mask or reflection.
 */
package com.galradex.app.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class PromotionWithdrawReqJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<PromotionWithdrawReq>() {
  private val options: JsonReader.Options = JsonReader.Options.of("amount_cent", "account_info")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "amountCent")

  /**
   * The parameterized type means every value under account_info must be a JSON string.
   */
  private val mapOfStringStringAdapter: JsonAdapter<Map<String, String>> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      String::class.java), emptySet(), "accountInfo")

  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("PromotionWithdrawReq").append(')') }

  /**
   * A local stays null only if its key never appears, and the constructor call then throws a
   * missing-property error. A JSON null value throws earlier, inside the loop, and a repeated key
   * keeps its last value.
   */
  override fun fromJson(reader: JsonReader): PromotionWithdrawReq {
    var amountCent: Long? = null
    var accountInfo: Map<String, String>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          amountCent = longAdapter.fromJson(reader)
          if (amountCent == null) {
            throw Util.unexpectedNull("amountCent", "amount_cent", reader)
          }
        }
        1 -> {
          accountInfo = mapOfStringStringAdapter.fromJson(reader)
          if (accountInfo == null) {
            throw Util.unexpectedNull("accountInfo", "account_info", reader)
          }
        }
        -1 -> {
          // Consumes an unknown key's name and value together so the loop resumes at the next key.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return PromotionWithdrawReq(
        amountCent = amountCent ?: throw Util.missingProperty("amountCent", "amount_cent", reader),
        accountInfo = accountInfo ?: throw Util.missingProperty("accountInfo", "account_info",
            reader)
    )
  }

  /**
   * Writes both properties every time; a null value throws instead of writing JSON null.
   */
  override fun toJson(writer: JsonWriter, value_: PromotionWithdrawReq?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("amount_cent")
    longAdapter.toJson(writer, value_.amountCent)
    writer.name("account_info")
    mapOfStringStringAdapter.toJson(writer, value_.accountInfo)
    writer.endObject()
  }
}
