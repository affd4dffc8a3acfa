/*
 * Reads and writes PayoutAccountsResp, whose only key is "list", handing each element to the
 * PayoutAccountDto adapter through a parameterized List adapter. A one-bit mask records whether
 * "list" appeared. That bit decides between the primary constructor and a cached reflected
 * default-argument constructor.
 */
package com.galradex.app.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PayoutAccountsRespJsonAdapter (
  moshi: Moshi,
) : JsonAdapter<PayoutAccountsResp>() {
  private val options: JsonReader.Options = JsonReader.Options.of("list")

  private val nullableListOfPayoutAccountDtoAdapter: JsonAdapter<List<PayoutAccountDto>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, PayoutAccountDto::class.java),
      emptySet(), "list")

  @Volatile
  private var constructorRef: Constructor<PayoutAccountsResp>? = null

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("PayoutAccountsResp").append(')') }

  override fun fromJson(reader: JsonReader): PayoutAccountsResp {
    var list: List<PayoutAccountDto>? = null
    var mask: Int = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // There is no null check here, so an explicit JSON null is accepted, and it still clears
          // the bit because the key was present.
          list = nullableListOfPayoutAccountDtoAdapter.fromJson(reader)
          mask = mask and (1.inv())
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffffe means bit 0 was cleared, so "list" was seen; otherwise mask stays -1 and the
    // reflected constructor applies the default null, so an absent key and a JSON null both give
    // list = null.
    if (mask == 0xfffffffe.toInt()) {
      return PayoutAccountsResp(
        list = list
      )
    } else {
      val localConstructor: Constructor<PayoutAccountsResp> = this.constructorRef ?:
          PayoutAccountsResp::class.java.getDeclaredConstructor(List::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      return localConstructor.newInstance(list, mask, null)
    }
  }

  override fun toJson(writer: JsonWriter, value: PayoutAccountsResp?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("list")
    nullableListOfPayoutAccountDtoAdapter.toJson(writer, value.list)
    writer.endObject()
  }
}
