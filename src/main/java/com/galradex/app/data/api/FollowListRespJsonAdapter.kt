/*
 * Converts between JSON objects and FollowListResp with Moshi, mapping "list" to a nullable list
 * of FollowUserDto and "next_cursor" to nextCursor. fromJson clears one bit of mask0 for each key
 * it reads. When both keys were seen, it calls the constructor directly. Otherwise it calls the
 * defaulting constructor through reflection, so missing keys take their defaults. That constructor
 * is looked up once and kept in constructorRef.
 */
package com.galradex.app.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import kotlin.collections.emptySet

public class FollowListRespJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<FollowListResp>() {
  private val options: JsonReader.Options = JsonReader.Options.of("list", "next_cursor")

  private val nullableListOfFollowUserDtoAdapter: JsonAdapter<List<FollowUserDto>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, FollowUserDto::class.java),
      emptySet(), "list")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "nextCursor")

  @Volatile
  private var constructorRef: Constructor<FollowListResp>? = null

  /**
   * The capacity 36 is 21 prefix characters, 14 for the class name and one parenthesis.
   */
  public override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("FollowListResp").append(')') }

  public override fun fromJson(reader: JsonReader): FollowListResp {
    var list: List<FollowUserDto>? = null
    var nextCursor: String? = null
    // Bit 0 tracks "list" and bit 1 tracks "next_cursor". A bit still set when the defaulting
    // constructor runs makes it use that parameter's default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          list = nullableListOfFollowUserDtoAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          // Unlike list, the cursor is non-null, so "next_cursor": null fails instead of falling
          // back to the empty default.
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
    // Example: with both keys, -1 and 0xfffffffe and 0xfffffffd leaves 0xfffffffc, so this branch
    // runs. With only "list", mask0 stays 0xfffffffe, bit 1 stays set and the cursor becomes
    // empty.
    if (mask0 == 0xfffffffc.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return FollowListResp(
          list = list,
          nextCursor = nextCursor!!
      )
    }
    val localConstructor: Constructor<FollowListResp> = this.constructorRef ?:
        FollowListResp::class.java.getDeclaredConstructor(List::class.java, String::class.java,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef =
        it }
    // The trailing null fills the constructor's marker parameter.
    return localConstructor.newInstance(
        list,
        nextCursor,
        mask0,
        null
    )
  }

  public override fun toJson(writer: JsonWriter, value_: FollowListResp?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("list")
    nullableListOfFollowUserDtoAdapter.toJson(writer, value_.list)
    writer.name("next_cursor")
    stringAdapter.toJson(writer, value_.nextCursor)
    writer.endObject()
  }
}
