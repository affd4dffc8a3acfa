/*
 * Reads and writes MeStatsDto as a JSON object with four snake_case count keys. fromJson reads the
 * object key by key. For each count it reads, it clears that key's bit in a mask. It then builds
 * the object directly when all four keys arrived, or otherwise through a cached reflective
 * constructor that fills absent counts from their declared defaults. toJson always writes all four
 * keys in the same order.
 */
package com.galradex.app.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MeStatsDtoJsonAdapter(moshi: Moshi) : JsonAdapter<MeStatsDto>() {
  /**
   * Key order here fixes the indexes that selectName returns, and the when branches in fromJson
   * match on those indexes.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("following_count",
      "follower_count", "mutual_count", "total_like_count")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "followingCount")

  /**
   * Looked up on the first partial object and reused afterwards; volatile so other threads see it,
   * and a race between threads only repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<MeStatsDto>? = null

  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("MeStatsDto").append(')') }

  override fun fromJson(reader: JsonReader): MeStatsDto {
    var followingCount: Long? = 0L
    var followerCount: Long? = 0L
    var mutualCount: Long? = 0L
    var totalLikeCount: Long? = 0L
    // All bits start set, and reading the key at index i clears bit i, so a bit still set marks a
    // count left to its default.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null throws here rather than falling back to zero; a repeated key overwrites
          // the earlier value.
          followingCount = longAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("followingCount", "following_count", reader)
          mask = mask and (1.inv())
        }
        1 -> {
          followerCount = longAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("followerCount", "follower_count", reader)
          mask = mask and (2.inv())
        }
        2 -> {
          mutualCount = longAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("mutualCount", "mutual_count", reader)
          mask = mask and (4.inv())
        }
        3 -> {
          totalLikeCount = longAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("totalLikeCount", "total_like_count", reader)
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
    // -16 is -1 with bits 1, 2, 4 and 8 cleared, meaning every key was present; with only
    // following_count and follower_count, mask ends at -4 and the constructor path runs.
    if (mask == -16) {
      return MeStatsDto(
        followingCount = followingCount!!,
        followerCount = followerCount!!,
        mutualCount = mutualCount!!,
        totalLikeCount = totalLikeCount!!
      )
    }
    val localConstructor = constructorRef ?: MeStatsDto::class.java.getDeclaredConstructor(
        Long::class.javaPrimitiveType,
        Long::class.javaPrimitiveType,
        Long::class.javaPrimitiveType,
        Long::class.javaPrimitiveType,
        Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER
    ).also { constructorRef = it }
    return localConstructor.newInstance(
        followingCount,
        followerCount,
        mutualCount,
        totalLikeCount,
        mask,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value_: MeStatsDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("following_count")
    longAdapter.toJson(writer, value_.followingCount)
    writer.name("follower_count")
    longAdapter.toJson(writer, value_.followerCount)
    writer.name("mutual_count")
    longAdapter.toJson(writer, value_.mutualCount)
    writer.name("total_like_count")
    longAdapter.toJson(writer, value_.totalLikeCount)
    writer.endObject()
  }
}
