/*
 * Maps CoinSkuDto to and from a JSON object, pairing price_cent and bonus_coin with their
 * camel-case properties. fromJson reads keys in any order and records in a bit mask which
 * defaulted fields appeared. That mask picks the primary constructor or a cached, reflectively
 * found defaults constructor. toJson writes every property back in a fixed order.
 */
package com.galradex.app.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import java.lang.reflect.Constructor

//noinspection UseExpressionBody
public class CoinSkuDtoJsonAdapter(moshi: Moshi) : JsonAdapter<CoinSkuDto>() {
  /**
   * selectName returns a key's index in this list, so this order must match the when branches: 0
   * is id, 3 is price_cent, 6 is sort.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "code", "name",
      "price_cent", "coin", "bonus_coin", "sort")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "code")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "coin")

  /**
   * Cached defaults constructor; if two threads race, both look it up and store equivalent values,
   * so only the lookup repeats.
   */
  @Volatile
  private var constructorRef: Constructor<CoinSkuDto>? = null

  public override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("CoinSkuDto").append(')') }

  @Suppress("DEPRECATION")
  public override fun fromJson(reader: JsonReader): CoinSkuDto {
    reader.beginObject()
    var id_: Long? = null
    var code_: String? = null
    var name_: String? = null
    var priceCent_: Long? = null
    var coin_: Int? = null
    // These start at 0, not null, so both construction paths get a non-null Int that newInstance
    // can unbox into a primitive int parameter.
    var bonusCoin_: Int? = 0
    var sort_: Int? = 0
    // All bits start set; bit 5 is cleared on reading bonus_coin and bit 6 on reading sort. A bit
    // still set means use that default.
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null throws an exception naming both property and key; a repeated key
          // just overwrites the earlier value.
          id_ = longAdapter.fromJson(reader) ?:
              throw unexpectedNull("id", "id", reader)
        }

        1 -> {
          code_ = stringAdapter.fromJson(reader) ?:
              throw unexpectedNull("code", "code", reader)
        }

        2 -> {
          name_ = stringAdapter.fromJson(reader) ?:
              throw unexpectedNull("name", "name", reader)
        }

        3 -> {
          priceCent_ = longAdapter.fromJson(reader) ?:
              throw unexpectedNull("priceCent", "price_cent", reader)
        }

        4 -> {
          coin_ = intAdapter.fromJson(reader) ?:
              throw unexpectedNull("coin", "coin", reader)
        }

        5 -> {
          bonusCoin_ = intAdapter.fromJson(reader) ?:
              throw unexpectedNull("bonusCoin", "bonus_coin", reader)
          mask0 = mask0 and 0x00000020.inv()
        }

        6 -> {
          sort_ = intAdapter.fromJson(reader) ?:
              throw unexpectedNull("sort", "sort", reader)
          mask0 = mask0 and 0x00000040.inv()
        }

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Dropping both name and value leaves the reader on the next key, so unknown fields are
          // ignored.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffff9f is -1 with bits 5 and 6 cleared, so it matches only when both bonus_coin and sort
    // appeared. A missing required key still throws.
    if (mask0 == 0xffffff9f.toInt()) {
      // All parameters with reflection-readable defaults are present, take the fast path.
      return CoinSkuDto(
        id = id_ ?: throw missingProperty("id", "id", reader),
        code = code_ ?: throw missingProperty("code", "code", reader),
        name = name_ ?: throw missingProperty("name", "name", reader),
        priceCent = priceCent_ ?: throw missingProperty("priceCent", "price_cent", reader),
        coin = coin_ ?: throw missingProperty("coin", "coin", reader),
        bonusCoin = bonusCoin_!!,
        sort = sort_!!,
      )
    }

    // Reflectively invoke the synthetic defaults constructor.
    @Suppress("UNCHECKED_CAST")
    val localConstructor: Constructor<CoinSkuDto> = this.constructorRef ?: CoinSkuDto::class.java.getDeclaredConstructor(
          Long::class.javaPrimitiveType, String::class.java, String::class.java,
          Long::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
    // Example: bonus_coin present but sort absent gives mask0 0xffffffdf. Bit 6 stays set, so sort
    // takes its default 0 while the parsed bonusCoin is used.
    return localConstructor.newInstance(
        id_ ?: throw missingProperty("id", "id", reader),
        code_ ?: throw missingProperty("code", "code", reader),
        name_ ?: throw missingProperty("name", "name", reader),
        priceCent_ ?: throw missingProperty("priceCent", "price_cent", reader),
        coin_ ?: throw missingProperty("coin", "coin", reader),
        bonusCoin_,
        sort_,
        mask0,
        /*DefaultConstructorMarker*/ null)
  }

  /**
   * Writes all seven keys, including defaulted bonus_coin and sort; a null value throws rather
   * than writing JSON null.
   */
  public override fun toJson(writer: JsonWriter, value_: CoinSkuDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value_.id)
    writer.name("code")
    stringAdapter.toJson(writer, value_.code)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("price_cent")
    longAdapter.toJson(writer, value_.priceCent)
    writer.name("coin")
    intAdapter.toJson(writer, value_.coin)
    writer.name("bonus_coin")
    intAdapter.toJson(writer, value_.bonusCoin)
    writer.name("sort")
    intAdapter.toJson(writer, value_.sort)
    writer.endObject()
  }
}
