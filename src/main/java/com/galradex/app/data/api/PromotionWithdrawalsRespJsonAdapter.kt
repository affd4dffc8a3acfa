/*
 * Converts PromotionWithdrawalsResp to and from JSON with Moshi, using a list adapter for the
 * withdrawal items and a string adapter for the cursor. fromJson collects both fields and tracks
 * which were present in a bitmask. It then picks the plain constructor when both keys appeared, or
 * a cached reflective defaults constructor otherwise. toJson writes both keys in order.
 */
package com.galradex.app.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused", "DEPRECATION")
public class PromotionWithdrawalsRespJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PromotionWithdrawalsResp>() {
  private val options: JsonReader.Options = JsonReader.Options.of("list", "next_cursor")

  /**
   * Built for List<PromotionWithdrawalDto> as a parameterized type. Unlike the string field, this
   * adapter accepts a JSON null.
   */
  private val nullableListOfPromotionWithdrawalDtoAdapter:
      JsonAdapter<List<PromotionWithdrawalDto>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      PromotionWithdrawalDto::class.java), emptySet(), "list")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "nextCursor")

  @Volatile
  private var constructorRef: Constructor<PromotionWithdrawalsResp>? = null

  public override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("PromotionWithdrawalsResp").append(')') }

  public override fun fromJson(reader: JsonReader): PromotionWithdrawalsResp {
    var list: List<PromotionWithdrawalDto>? = null
    var nextCursor: String? = null
    // Bit 0 tracks list and bit 1 tracks next_cursor; a bit still set means the field was absent
    // and takes its default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            // list
            list = nullableListOfPromotionWithdrawalDtoAdapter.fromJson(reader)
            // An explicit JSON null still counts as present, so list stays null rather than taking
            // its default, which here is also null.
            mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
            // next_cursor
            nextCursor = stringAdapter.fromJson(reader) ?:
                throw Util.unexpectedNull("nextCursor", "next_cursor", reader)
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
    // 0xfffffffc is -1 with bits 0 and 1 cleared, meaning both keys appeared.
    if (mask0 == 0xfffffffc.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return PromotionWithdrawalsResp(
        list = list,
        nextCursor = nextCursor as String
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<PromotionWithdrawalsResp> = this.constructorRef ?:
          PromotionWithdrawalsResp::class.java.getDeclaredConstructor(List::class.java, String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef =
          it }
      // For example, a body with only list gives mask0 0xfffffffe, so bit 1 stays set and
      // nextCursor becomes empty; an empty object leaves both bits set and yields a null list and
      // an empty cursor.
      return localConstructor.newInstance(
          list,
          nextCursor,
          mask0,
          null
      )
    }
  }

  /**
   * Writes both keys even when list is null, emitting JSON null for it; a null response object
   * throws.
   */
  public override fun toJson(writer: JsonWriter, value_: PromotionWithdrawalsResp?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("list")
    nullableListOfPromotionWithdrawalDtoAdapter.toJson(writer, value_.list)
    writer.name("next_cursor")
    stringAdapter.toJson(writer, value_.nextCursor)
    writer.endObject()
  }
}
