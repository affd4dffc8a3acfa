/*
 * Reads and writes WithdrawalsResp as a JSON object with keys list and next_cursor, tracking which
 * keys arrived in a bit mask just as the settings adapter does. When both keys arrive the plain
 * constructor is used; otherwise the cached default-argument constructor supplies the missing
 * values.
 */
package com.galradex.app.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class WithdrawalsRespJsonAdapter(moshi: Moshi) : JsonAdapter<WithdrawalsResp>() {
  private val options: JsonReader.Options = JsonReader.Options.of("list", "next_cursor")

  private val nullableListOfWithdrawalApplicationDtoAdapter:
      JsonAdapter<List<WithdrawalApplicationDto>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
      WithdrawalApplicationDto::class.java), emptySet(), "list")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "nextCursor")

  public override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("WithdrawalsResp").append(')') }

  @Volatile
  private var constructorRef: Constructor<WithdrawalsResp>? = null

  public override fun fromJson(reader: JsonReader): WithdrawalsResp {
    var list: List<WithdrawalApplicationDto>? = null
    var nextCursor: String? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Unlike next_cursor, an explicit null here is accepted and stored, and it still clears
        // bit 0.
        0 -> {
          // list
          list = nullableListOfWithdrawalApplicationDtoAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          // nextCursor
          nextCursor = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("nextCursor",
              "next_cursor", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffffc means bits 0 and 1 are both cleared; if next_cursor is absent, bit 1 stays set
    // and the reflective path gives nextCursor its declared default.
    if (mask0 == 0xfffffffc.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return WithdrawalsResp(
        list = list,
        nextCursor = nextCursor!!
      )
    } else {
      // Reflectively invoke the synthetic constructor
      val localConstructorRef = this.constructorRef
          ?: WithdrawalsResp::class.java.getDeclaredConstructor(List::class.java, String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
      // The mask tells the constructor which parameters to default; for example, an object holding
      // only list leaves mask0 at 0xfffffffe, so only nextCursor is defaulted.
      return localConstructorRef.newInstance(
          list,                   // p1: List<WithdrawalApplicationDto>?
          nextCursor,             // p2: String
          mask0,                  // p3: Int
          null                    // p4: DefaultConstructorMarker
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value_: WithdrawalsResp?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("list")
    // A null list is handed to the list adapter as is, while nextCursor is non-null, so
    // next_cursor always gets a string.
    nullableListOfWithdrawalApplicationDtoAdapter.toJson(writer, value_.list)
    writer.name("next_cursor")
    stringAdapter.toJson(writer, value_.nextCursor)
    writer.endObject()
  }
}
