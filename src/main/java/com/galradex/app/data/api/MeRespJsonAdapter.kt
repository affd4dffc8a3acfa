/*
 * Converts MeResp to and from JSON with Moshi, using one adapter per property type created at
 * construction. user must be present and non-null. wallet may be absent, in which case it stays
 * null. stats and level_info fall back to their declared defaults when missing, which is tracked
 * through a bitmask. The key level_info maps to levelInfo in both directions.
 */
package com.galradex.app.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class MeRespJsonAdapter(
  moshi: Moshi
) : JsonAdapter<MeResp>() {
  private val options: JsonReader.Options = JsonReader.Options.of("user", "wallet", "stats",
      "level_info")

  private val userDtoAdapter: JsonAdapter<UserDto> = moshi.adapter(UserDto::class.java, emptySet(),
      "user")

  private val nullableWalletDtoAdapter: JsonAdapter<WalletDto?> =
      moshi.adapter(WalletDto::class.java, emptySet(), "wallet")

  private val nullableMeStatsDtoAdapter: JsonAdapter<MeStatsDto?> =
      moshi.adapter(MeStatsDto::class.java, emptySet(), "stats")

  private val nullableLevelInfoRespAdapter: JsonAdapter<LevelInfoResp?> =
      moshi.adapter(LevelInfoResp::class.java, emptySet(), "levelInfo")

  @Volatile
  private var constructorRef: Constructor<MeResp>? = null

  override fun toString(): String = buildString(28) {
      append("GeneratedJsonAdapter(").append("MeResp").append(')') }

  override fun fromJson(reader: JsonReader): MeResp {
    var user: UserDto? = null
    var wallet: WalletDto? = null
    var stats: MeStatsDto? = null
    var levelInfo: LevelInfoResp? = null
    // Only stats (bit 2) and level_info (bit 3) ever clear bits, because they are the only
    // properties with defaults; bits 0 and 1 stay set.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for user throws here at once, while an absent user is detected only after
        // the loop ends.
        0 -> user = userDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("user", "user",
            reader)
        // wallet has no default, so it clears no bit; whether it is absent or null, it stays null.
        1 -> wallet = nullableWalletDtoAdapter.fromJson(reader)
        2 -> {
          stats = nullableMeStatsDtoAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          levelInfo = nullableLevelInfoRespAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffff3 is every bit set except bits 2 and 3, which happens only when both stats and
    // level_info appeared. Example: a body holding only user and wallet leaves mask0 at -1, so
    // both properties get their defaults on the reflective path.
    if (mask0 == 0xfffffff3.toInt()) {
      // All parameters default value
      @Suppress("UNCHECKED_CAST")
      return MeResp(
          user = user ?: throw Util.missingProperty("user", "user", reader),
          wallet = wallet,
          stats = stats,
          levelInfo = levelInfo
      )
    }

    // Reflectively invoke the synthetic defaults constructor
    @Suppress("UNCHECKED_CAST")
    val localConstructor: Constructor<MeResp> = this.constructorRef ?: MeResp::class.java.getDeclaredConstructor(
        UserDto::class.java, WalletDto::class.java, MeStatsDto::class.java,
        LevelInfoResp::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
    // user is checked on this path too, so a missing user raises the same missing-property error
    // whichever constructor is used.
    return localConstructor.newInstance(
        user ?: throw Util.missingProperty("user", "user", reader),
        wallet,
        stats,
        levelInfo,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: MeResp?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("user")
    userDtoAdapter.toJson(writer, value.user)
    writer.name("wallet")
    nullableWalletDtoAdapter.toJson(writer, value.wallet)
    writer.name("stats")
    nullableMeStatsDtoAdapter.toJson(writer, value.stats)
    writer.name("level_info")
    nullableLevelInfoRespAdapter.toJson(writer, value.levelInfo)
    writer.endObject()
  }
}
