/*
 * Converts SearchResp to and from a JSON object with videos and users keys, passing each list to a
 * Moshi adapter for its element type. fromJson accepts the keys in any order and records in a
 * bitmask which ones appeared. It then uses the plain constructor if both appeared, or a cached
 * reflective constructor that fills in defaults if not. toJson always writes both keys.
 */
package com.galradex.app.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SearchRespJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SearchResp>() {
  /**
   * selectName returns the index of a matched key in this list, so this order must match the when
   * branches in fromJson; an unknown key gives -1 and is skipped.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("videos", "users")

  private val listOfVideoDtoAdapter: JsonAdapter<List<VideoDto>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, VideoDto::class.java),
      emptySet(), "videos")

  private val listOfAuthorBriefAdapter: JsonAdapter<List<AuthorBrief>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, AuthorBrief::class.java),
      emptySet(), "users")

  @Volatile
  private var constructorRef: Constructor<SearchResp>? = null

  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("SearchResp").append(')') }

  override fun fromJson(reader: JsonReader): SearchResp {
    var videos: List<VideoDto>? = null
    var users: List<AuthorBrief>? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null throws here instead of falling back to a default; only an absent
          // key leaves its bit set.
          videos = listOfVideoDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("videos",
              "videos", reader)
          // Clearing bit 0 marks videos as supplied; a bit left set tells the defaults constructor
          // to use that parameter's declared default.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          users = listOfAuthorBriefAdapter.fromJson(reader) ?: throw Util.unexpectedNull("users",
              "users", reader)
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
    // -1 with bits 0 and 1 cleared is 0xfffffffc, so both lists came from JSON and the plain
    // constructor is enough.
    if (mask0 == 0xfffffffc.toInt()) {
      @Suppress("UNCHECKED_CAST")
      return SearchResp(
        videos = videos as List<VideoDto>,
        users = users as List<AuthorBrief>
      )
    } else {
      val localConstructor = this.constructorRef ?:
          SearchResp::class.java.getDeclaredConstructor(List::class.java, List::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it }
      return localConstructor.newInstance(
          videos,
          users,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, `value`: SearchResp?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("videos")
    listOfVideoDtoAdapter.toJson(writer, value.videos)
    writer.name("users")
    listOfAuthorBriefAdapter.toJson(writer, value.users)
    writer.endObject()
  }
}
