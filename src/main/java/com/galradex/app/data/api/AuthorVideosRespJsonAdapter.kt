/*
 * Reads and writes AuthorVideosResp as a JSON object with an "author" object and an optional
 * "list" array of videos, passing each field to an adapter obtained from Moshi. While reading, a
 * bit mask records which defaultable fields appeared. If all of them did, the regular constructor
 * is called. Otherwise a cached reflective constructor lets Kotlin fill in defaults for the
 * missing ones.
 */
package com.galradex.app.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AuthorVideosRespJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<AuthorVideosResp>() {
  /**
   * The order of names here is what selectName returns: 0 for "author", 1 for "list", and -1 for
   * any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("author", "list")

  private val userDtoAdapter: JsonAdapter<UserDto> = moshi.adapter(UserDto::class.java, emptySet(),
      "author")

  private val nullableListOfVideoDtoAdapter: JsonAdapter<List<VideoDto>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, VideoDto::class.java), emptySet(),
      "list")

  @Volatile
  private var constructorRef: Constructor<AuthorVideosResp>? = null

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("AuthorVideosResp").append(')') }

  override fun fromJson(reader: JsonReader): AuthorVideosResp {
    var author: UserDto? = null
    var list: List<VideoDto>? = null
    // Every bit starts set. Bit value 2 stays set while "list" is unseen, which tells the defaults
    // constructor to use list's default. author has no bit, so it must be present.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          author = userDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("author", "author",
              reader)
        }
        1 -> {
          list = nullableListOfVideoDtoAdapter.fromJson(reader)
          // list is `@Nullable`, so don't check
          mask0 = mask0 and -3
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -1 and -3 gives -3, so this branch runs only when "list" appeared, and the plain constructor
    // is enough.
    if (mask0 == -3) {
      @Suppress("UNCHECKED_CAST")
      return AuthorVideosResp(
        author = author ?: throw Util.missingProperty("author", "author", reader),
        list = list
      )
    } else {
      // The reflective lookup runs only while constructorRef is null. Its parameter types must
      // match the fields in order, followed by the Int mask and the marker, which is passed as
      // null.
      val localConstructor = this.constructorRef ?:
          AuthorVideosResp::class.java.getDeclaredConstructor(UserDto::class.java,
          List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      return localConstructor.newInstance(
          author ?: throw Util.missingProperty("author", "author", reader), list, mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: AuthorVideosResp?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("author")
    userDtoAdapter.toJson(writer, value_.author)
    writer.name("list")
    nullableListOfVideoDtoAdapter.toJson(writer, value_.list)
    writer.endObject()
  }
}
