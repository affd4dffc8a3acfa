/*
 * Converts EarningsDto to and from a JSON object whose three snake_case keys each map to a Long.
 * Every field has a constructor default, so fromJson clears one mask bit for each key it reads and
 * uses the plain constructor only when all three keys arrived. Otherwise it calls the cached
 * defaults constructor, so absent fields take their defaults. Explicit JSON nulls are rejected,
 * unknown keys are skipped, and toJson always writes all three keys.
 */
package com.galradex.app.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("Unused")
class EarningsDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<EarningsDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("author_id", "total_earned_coin",
      "withdrawable_coin")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
      emptySet(), "authorId")

  @Volatile
  private var constructorRef: Constructor<EarningsDto>? = null

  override fun fromJson(reader: JsonReader): EarningsDto {
    // These zeros only fill the primitive constructor slots; if a key is absent its mask bit stays
    // set, and the constructor supplies the default instead.
    var authorId: Long? = 0L
    var totalEarnedCoin: Long? = 0L
    var withdrawableCoin: Long? = 0L
    // Bits 0, 1 and 2 stand for authorId, totalEarnedCoin and withdrawableCoin.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          authorId = longAdapter.fromJson(reader)
          if (authorId == null) {
            throw Util.unexpectedNull("authorId", "author_id", reader)
          }
          mask0 = mask0 and (0x1.inv())
        }
        1 -> {
          totalEarnedCoin = longAdapter.fromJson(reader)
          if (totalEarnedCoin == null) {
            throw Util.unexpectedNull("totalEarnedCoin", "total_earned_coin", reader)
          }
          mask0 = mask0 and (0x2.inv())
        }
        2 -> {
          withdrawableCoin = longAdapter.fromJson(reader)
          if (withdrawableCoin == null) {
            throw Util.unexpectedNull("withdrawableCoin", "withdrawable_coin", reader)
          }
          mask0 = mask0 and (0x4.inv())
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // With all three keys present the mask is -1 with the low three bits cleared, which is
    // 0xfffffff8; a payload with only author_id leaves 0xfffffffe, so the other two fields fall
    // back to 0.
    if (mask0 == 0xfffffff8.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return EarningsDto(
          authorId = authorId!!,
          totalEarnedCoin = totalEarnedCoin!!,
          withdrawableCoin = withdrawableCoin!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<EarningsDto> = this.constructorRef ?:
          EarningsDto::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
          Long::class.javaPrimitiveType, Long::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The argument order must match the constructor lookup above: three longs, the Int mask, and
      // then the marker, passed as null.
      return localConstructor.newInstance(
          authorId,
          totalEarnedCoin,
          withdrawableCoin,
          mask0,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: EarningsDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("author_id")
    longAdapter.toJson(writer, value_.authorId)
    writer.name("total_earned_coin")
    longAdapter.toJson(writer, value_.totalEarnedCoin)
    writer.name("withdrawable_coin")
    longAdapter.toJson(writer, value_.withdrawableCoin)
    writer.endObject()
  }

  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("EarningsDto").append(')')
  }
}
