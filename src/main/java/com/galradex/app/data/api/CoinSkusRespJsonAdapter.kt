/*
 * Reads and writes CoinSkusResp as a JSON object with one list key, leaving each element to the
 * CoinSkuDto adapter that Moshi supplies. Unknown keys are skipped. A one-bit mask records whether
 * list appeared, choosing between the primary constructor and the cached defaults constructor.
 */
package com.galradex.app.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

//noinspection UseExpressionBody
public class CoinSkusRespJsonAdapter(moshi: Moshi) : JsonAdapter<CoinSkusResp>() {
  private val options: JsonReader.Options = JsonReader.Options.of("list")

  /**
   * This adapter accepts JSON null for the whole list.
   */
  private val nullableListOfCoinSkuDtoAdapter: JsonAdapter<List<CoinSkuDto>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, CoinSkuDto::class.java),
      emptySet(), "list")

  @Volatile
  private var constructorRef: Constructor<CoinSkusResp>? = null

  public override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("CoinSkusResp").append(')') }

  @Suppress("DEPRECATION")
  public override fun fromJson(reader: JsonReader): CoinSkusResp {
    reader.beginObject()
    var list_: List<CoinSkuDto>? = null
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          list_ = nullableListOfCoinSkuDtoAdapter.fromJson(reader)
          // Bit 0 is cleared whenever the key appears, even if its value is JSON null.
          mask0 = mask0 and 0xfffffffe.toInt()
        }

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // With the key present, construction is direct and list_ may be null. With it absent, mask0
    // stays -1 and the defaults constructor applies the default, which is also null, so both paths
    // agree.
    if (mask0 == 0xfffffffe.toInt()) {
      // All parameters with reflection-readable defaults are present, take the fast path.
      return CoinSkusResp(
        list = list_,
      )
    }

    // Reflectively invoke the synthetic defaults constructor.
    @Suppress("UNCHECKED_CAST")
    val localConstructor: Constructor<CoinSkusResp> = this.constructorRef ?: CoinSkusResp::class.java.getDeclaredConstructor(List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
    return localConstructor.newInstance(
        list_,
        mask0,
        /*DefaultConstructorMarker*/ null)
  }

  public override fun toJson(writer: JsonWriter, value_: CoinSkusResp?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("list")
    nullableListOfCoinSkuDtoAdapter.toJson(writer, value_.list)
    writer.endObject()
  }
}
