/*
 * Reads and writes UserLevelsResp as a JSON object whose only known key is "list", passing the
 * value to Moshi's adapter for lists of UserLevelDto. fromJson skips unknown keys and records in a
 * bit mask whether "list" appeared. That choice decides between the plain constructor and a
 * reflective defaults constructor, which is cached after first lookup.
 */
package com.galradex.app.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UserLevelsRespJsonAdapter(moshi: Moshi) : JsonAdapter<UserLevelsResp>() {
  private val options: JsonReader.Options = JsonReader.Options.of("list")

  private val nullableListOfUserLevelDtoAdapter: JsonAdapter<List<UserLevelDto>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, UserLevelDto::class.java),
      emptySet(), "list")

  @Volatile
  private var constructorRef: Constructor<UserLevelsResp>? = null

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("UserLevelsResp").append(')')
    }

  override fun fromJson(reader: JsonReader): UserLevelsResp {
    var list: List<UserLevelDto>? = null
    // All bits start set; a set bit 0 tells the defaults constructor to use the parameter's
    // default value for list.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          list = nullableListOfUserLevelDtoAdapter.fromJson(reader)
          // Bit 0 is cleared even when the JSON value is null, so an explicit null is kept rather
          // than replaced by the default.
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
    // For {"list":[]} the mask ends as 0xfffffffe and the constructor is called directly; for {}
    // it stays -1 and the defaults path runs.
    if (mask0 == 0xfffffffe.toInt()) {
      return UserLevelsResp(
          list = list
      )
    } else {
      val localConstructor: Constructor<UserLevelsResp> = this.constructorRef ?:
          UserLevelsResp::class.java.getDeclaredConstructor(List::class.java, Int::class.java,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      return localConstructor.newInstance(
          list,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: UserLevelsResp?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("list")
    nullableListOfUserLevelDtoAdapter.toJson(writer, value_.list)
    writer.endObject()
  }
}
