/*
 * Maps PlayTokenResp to and from JSON with four snake_case keys. fromJson reads the keys in any
 * order and rejects JSON null for play_url, is_preview and coin_price. After the object ends, it
 * checks that the two required keys were present. Only coin_price, the one property with a
 * default, is tracked in the mask, and the mask selects between the primary constructor and a
 * cached reflected default-argument one.
 */
package com.galradex.app.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PlayTokenRespJsonAdapter (
  moshi: Moshi,
) : JsonAdapter<PlayTokenResp>() {
  private val options: JsonReader.Options = JsonReader.Options.of("play_url", "is_preview",
      "expires_at", "coin_price")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "playUrl")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "isPreview")

  /**
   * Kept separate from stringAdapter so that expires_at may hold JSON null, which the reader keeps
   * as null.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "expiresAt")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "coinPrice")

  @Volatile
  private var constructorRef: Constructor<PlayTokenResp>? = null

  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("PlayTokenResp").append(')') }

  override fun fromJson(reader: JsonReader): PlayTokenResp {
    var playUrl: String? = null
    var isPreview: Boolean? = null
    var expiresAt: String? = null
    // 0 is only a placeholder: if coin_price is absent, its mask bit stays set and the constructor
    // uses the declared default, which is also 0.
    var coinPrice: Int? = 0
    var mask: Int = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> playUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("playUrl",
            "play_url", reader)
        1 -> isPreview = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isPreview",
            "is_preview", reader)
        // There is no mask bit for this key, because expires_at has no default, so an absent key
        // and a JSON null both leave it null.
        2 -> expiresAt = nullableStringAdapter.fromJson(reader)
        3 -> {
          coinPrice = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("coinPrice",
              "coin_price", reader)
          mask = mask and (8.inv())
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Only coin_price has a default; it was present.
    if (mask == 0xfffffff7.toInt()) {
      return PlayTokenResp(
        playUrl = playUrl ?: throw Util.missingProperty("playUrl", "play_url", reader),
        isPreview = isPreview ?: throw Util.missingProperty("isPreview", "is_preview", reader),
        expiresAt = expiresAt,
        coinPrice = coinPrice!!
      )
    } else {
      val localConstructor: Constructor<PlayTokenResp> = this.constructorRef ?:
          PlayTokenResp::class.java.getDeclaredConstructor(String::class.java,
          Boolean::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      // Missing required keys throw before this call; the mask passed here still has bit 3 set, so
      // the coinPrice placeholder is replaced by the default.
      return localConstructor.newInstance(
        playUrl ?: throw Util.missingProperty("playUrl", "play_url", reader),
        isPreview ?: throw Util.missingProperty("isPreview", "is_preview", reader),
        expiresAt,
        coinPrice,
        mask,
        null
      )
    }
  }

  /**
   * Writes the four keys in a fixed order and passes a null expiresAt to the nullable adapter; a
   * null value throws.
   */
  override fun toJson(writer: JsonWriter, value: PlayTokenResp?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("play_url")
    stringAdapter.toJson(writer, value.playUrl)
    writer.name("is_preview")
    booleanAdapter.toJson(writer, value.isPreview)
    writer.name("expires_at")
    nullableStringAdapter.toJson(writer, value.expiresAt)
    writer.name("coin_price")
    intAdapter.toJson(writer, value.coinPrice)
    writer.endObject()
  }
}
