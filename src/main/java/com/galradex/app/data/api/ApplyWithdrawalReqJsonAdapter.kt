/*
 * Reads and writes ApplyWithdrawalReq as a JSON object with the keys amount_coin and account_info.
 * Both properties are required and non-null, so fromJson needs no default handling. It collects
 * values in any order, skips unknown keys, and throws once the object ends if either key never
 * appeared.
 */
package com.galradex.app.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class ApplyWithdrawalReqJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ApplyWithdrawalReq>() {
  private val options: JsonReader.Options = JsonReader.Options.of("amount_coin", "account_info")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType, emptySet(),
      "amountCoin")

  /**
   * Built for the parameterized type Map<String, String>, so the map adapter is given String key
   * and value types.
   */
  private val mapOfStringStringAdapter: JsonAdapter<Map<String, String>> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, String::class.java),
      emptySet(), "accountInfo")

  /**
   * Capacity 40 is the exact length of the resulting string.
   */
  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("ApplyWithdrawalReq").append(')') }

  override fun fromJson(reader: JsonReader): ApplyWithdrawalReq {
    var amountCoin: Long? = null
    var accountInfo: Map<String, String>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A repeated key overwrites the earlier value. A JSON null throws at once, whereas an
        // absent key throws only after endObject.
        0 -> amountCoin = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("amountCoin",
            "amount_coin", reader)
        1 -> accountInfo = mapOfStringStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("accountInfo",
            "account_info", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ApplyWithdrawalReq(
        amountCoin = amountCoin ?: throw Util.missingProperty("amountCoin", "amount_coin", reader),
        accountInfo = accountInfo ?: throw Util.missingProperty("accountInfo", "account_info", reader)
    )
  }

  /**
   * Writes both keys on every call, in the same order as options.
   */
  override fun toJson(writer: JsonWriter, value_: ApplyWithdrawalReq?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("amount_coin")
    longAdapter.toJson(writer, value_.amountCoin)
    writer.name("account_info")
    mapOfStringStringAdapter.toJson(writer, value_.accountInfo)
    writer.endObject()
  }
}
