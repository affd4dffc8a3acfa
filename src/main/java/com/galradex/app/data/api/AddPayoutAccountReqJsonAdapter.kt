/*
 * Converts AddPayoutAccountReq to and from JSON with Moshi. fromJson reads each known key, skips
 * unknown ones, and tracks the two defaulted properties, type and isDefault, in a bit mask. If
 * both were present, it calls the constructor directly. Otherwise it passes the mask to the
 * reflective defaults constructor cached in constructorRef. accountNo and holderName are required
 * whichever path runs.
 */
package com.galradex.app.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AddPayoutAccountReqJsonAdapter(moshi: Moshi) : JsonAdapter<AddPayoutAccountReq>() {
  private val options: JsonReader.Options = JsonReader.Options.of("type", "account_no",
      "holder_name", "is_default")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "type")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "isDefault")

  @Volatile
  private var constructorRef: Constructor<AddPayoutAccountReq>? = null

  override fun toString(): String = "GeneratedJsonAdapter(AddPayoutAccountReq)"

  override fun fromJson(reader: JsonReader): AddPayoutAccountReq {
    var type: String? = null
    var accountNo: String? = null
    var holderName: String? = null
    var isDefault: Int = 0
    // Bit 0 stands for type and bit 3 for isDefault; accountNo and holderName have no bits because
    // they have no defaults.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null for type throws instead of falling back to "alipay"; only an absent key
          // gets the default.
          type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
          mask0 = mask0 and 0x00000001.inv()
        }
        1 -> accountNo = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("accountNo",
            "account_no", reader)
        2 -> holderName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("holderName",
            "holder_name", reader)
        3 -> {
          isDefault = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isDefault",
              "is_default", reader)
          mask0 = mask0 and 0x00000008.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffff6 is -1 with bits 0 and 3 cleared. For {"account_no":"a","holder_name":"b"}, mask0
    // stays -1, so the reflective path builds the object with type "alipay" and isDefault 0.
    if (mask0 == 0xfffffff6.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return AddPayoutAccountReq(
          type = type as String,
          accountNo = accountNo ?: throw Util.missingProperty("accountNo", "account_no", reader),
          holderName = holderName ?: throw Util.missingProperty("holderName", "holder_name",
              reader),
          isDefault = isDefault
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<AddPayoutAccountReq> = this.constructorRef ?:
          AddPayoutAccountReq::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // type may still be null here; with bit 0 set, the defaults constructor ignores the passed
      // value and uses its own.
      return localConstructor.newInstance(
          type,
          accountNo ?: throw Util.missingProperty("accountNo", "account_no", reader),
          holderName ?: throw Util.missingProperty("holderName", "holder_name", reader),
          isDefault,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: AddPayoutAccountReq?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.name("account_no")
    stringAdapter.toJson(writer, value_.accountNo)
    writer.name("holder_name")
    stringAdapter.toJson(writer, value_.holderName)
    writer.name("is_default")
    intAdapter.toJson(writer, value_.isDefault)
    writer.endObject()
  }
}
