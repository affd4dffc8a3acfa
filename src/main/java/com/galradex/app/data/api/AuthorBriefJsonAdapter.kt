/*
 * Reads and writes AuthorBrief as a JSON object. fromJson requires uuid and nickname and accepts
 * avatar_url as nullable. It tracks in a bitmask only whether level and is_following appeared,
 * since only those two have defaults. When either is missing, it calls Kotlin's default-argument
 * constructor, which is looked up once and cached, so level falls back to 1 and isFollowing to
 * false.
 */
package com.galradex.app.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class AuthorBriefJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AuthorBrief>() {
  private val options: JsonReader.Options = JsonReader.Options.of("uuid", "nickname", "avatar_url",
      "level", "is_following")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "uuid")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "avatarUrl")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "level")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "isFollowing")

  @Volatile
  private var constructorRef: Constructor<AuthorBrief>? = null

  /**
   * Capacity 33 is the exact length of the resulting string.
   */
  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("AuthorBrief").append(')') }

  override fun fromJson(reader: JsonReader): AuthorBrief {
    var uuid: String? = null
    var nickname: String? = null
    // avatar_url has no default, so when the key is absent this null is passed as is.
    var avatarUrl: String? = null
    // The 0 is only a placeholder. When level is absent, bit 3 stays set and the constructor
    // substitutes 1.
    var level: Int? = 0
    var isFollowing: Boolean? = false
    // Only bit 3 (value 8) and bit 4 (value 16) are ever cleared, matching the parameter positions
    // of level and isFollowing.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for uuid throws immediately; an absent uuid throws only after the object
        // ends.
        0 -> uuid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uuid", "uuid", reader)
        1 -> nickname = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("nickname",
            "nickname", reader)
        2 -> avatarUrl = nullableStringAdapter.fromJson(reader)
        3 -> {
          level = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("level", "level", reader)
          mask0 = mask0 and (8.inv())
        }
        4 -> {
          isFollowing = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isFollowing",
              "is_following", reader)
          mask0 = mask0 and (16.inv())
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -25 equals ~24, so both tracked bits were cleared. Level and isFollowing were both read, and
    // the plain constructor is enough.
    return if (mask0 == -25) {
      AuthorBrief(
        uuid = uuid ?: throw Util.missingProperty("uuid", "uuid", reader),
        nickname = nickname ?: throw Util.missingProperty("nickname", "nickname", reader),
        avatarUrl = avatarUrl,
        level = level!!,
        isFollowing = isFollowing!!
      )
    } else {
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<AuthorBrief> = this.constructorRef ?:
          AuthorBrief::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Example: a body with only uuid, nickname and level gives mask0 = -1 & ~8 = -9. Bit 4 stays
      // set, so isFollowing takes its default of false. uuid and nickname are still checked here,
      // so a missing one fails on this path too.
      localConstructor.newInstance(
          uuid ?: throw Util.missingProperty("uuid", "uuid", reader), 
          nickname ?: throw Util.missingProperty("nickname", "nickname", reader), 
          avatarUrl, 
          level, 
          isFollowing, 
          mask0,
          null)
    }
  }

  /**
   * Always writes all five keys, in declaration order.
   */
  override fun toJson(writer: JsonWriter, value_: AuthorBrief?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("uuid")
    stringAdapter.toJson(writer, value_.uuid)
    writer.name("nickname")
    stringAdapter.toJson(writer, value_.nickname)
    writer.name("avatar_url")
    nullableStringAdapter.toJson(writer, value_.avatarUrl)
    writer.name("level")
    intAdapter.toJson(writer, value_.level)
    writer.name("is_following")
    booleanAdapter.toJson(writer, value_.isFollowing)
    writer.endObject()
  }
}
