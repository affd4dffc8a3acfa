/*
 * Reads and writes TransactionsResp as a JSON object. The array goes to a Moshi list adapter for
 * TransactionDto and the cursor to a String adapter. fromJson records in two mask bits which of
 * the two defaulted properties appeared. It calls the constructor directly when both did, and
 * otherwise uses a defaults constructor found by reflection and cached.
 */
package com.galradex.app.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TransactionsRespJsonAdapter(
  moshi: Moshi
) : JsonAdapter<TransactionsResp>() {
  private val options: JsonReader.Options = JsonReader.Options.of("list", "next_cursor")

  /**
   * Each list element is parsed by Moshi's adapter for TransactionDto, so items follow that type's
   * rules.
   */
  @java.lang.SuppressWarnings("unchecked")
  private val listAdapter: JsonAdapter<List<TransactionDto>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, TransactionDto::class.java),
      emptySet(), "list")

  @java.lang.SuppressWarnings("unchecked")
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "nextCursor")

  @Volatile
  private var constructorRef: Constructor<TransactionsResp>? = null

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("TransactionsResp").append(')') }

  override fun fromJson(reader: JsonReader): TransactionsResp {
    var list: List<TransactionDto>? = null
    var nextCursor: String? = null
    // Bit 0 stands for list and bit 1 for nextCursor, and a set bit means that parameter takes its
    // default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null is accepted here, unlike for next_cursor, and it still clears
          // bit 0, so list stays null.
          list = listAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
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
    // 0xfffffffc means both bits are cleared. With only list present, mask0 is 0xfffffffe, so the
    // else branch fills nextCursor with its empty default.
    return if (mask0 == 0xfffffffc.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      TransactionsResp(
        list = list,
        nextCursor = nextCursor!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<TransactionsResp> = this.constructorRef ?:
          TransactionsResp::class.java.getDeclaredConstructor(List::class.java, String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
      // The final null fills the DEFAULT_CONSTRUCTOR_MARKER parameter. A null nextCursor here is
      // replaced by the default because its bit is still set.
      localConstructor.newInstance(list, nextCursor, mask0, null)
    }
  }

  /**
   * Always writes both keys, in the same order they are read.
   */
  override fun toJson(writer: JsonWriter, value_: TransactionsResp?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("list")
    listAdapter.toJson(writer, value_.list)
    writer.name("next_cursor")
    stringAdapter.toJson(writer, value_.nextCursor)
    writer.endObject()
  }
}
