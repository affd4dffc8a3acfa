/*
 * Reads and writes DanmakuDto as a JSON object with snake_case keys, using the Long, String and
 * Int adapters that Moshi supplies for the values. fromJson puts each known key into a nullable
 * local, skips unknown keys and rejects explicit nulls. After the loop, the five fields without a
 * fallback must be present, or a missing-property error is thrown. color and mode are tracked in a
 * bit mask, and if either was absent the object is built through the Kotlin defaults constructor,
 * which is found once by reflection and then cached. toJson writes all seven keys in a fixed
 * order.
 */
package com.galradex.app.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("Unused")
class DanmakuDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DanmakuDto>() {
  /**
   * The index order here must match the when branches in fromJson: selectName returns 0 for id
   * through 6 for mode, and -1 for any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "video_id", "user_id",
      "content", "time_offset_ms", "color", "mode")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
      emptySet(), "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "content")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
      emptySet(), "mode")

  /**
   * This is filled on the first use of the reflective path; threads that race may each do the
   * lookup and store their own result.
   */
  @Volatile
  private var constructorRef: Constructor<DanmakuDto>? = null

  override fun fromJson(reader: JsonReader): DanmakuDto {
    var id: Long? = null
    var videoId: Long? = null
    var userId: Long? = null
    var content: String? = null
    var timeOffsetMs: Long? = null
    // These seeds for color and mode only fill the primitive slots of the defaults constructor;
    // while their mask bits stay set, the constructor ignores them and applies its own defaults.
    var color: Long? = 0L
    var mode: Int? = 0
    // Bit 5 marks color and bit 6 marks mode, matching their parameter positions; a set bit means
    // that key never appeared.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          id = longAdapter.fromJson(reader)
          // A key that is present with a JSON null value is rejected here, separately from the
          // missing-key check after the loop; a repeated key overwrites the earlier value.
          if (id == null) {
            throw Util.unexpectedNull("id", "id", reader)
          }
        }
        1 -> {
          videoId = longAdapter.fromJson(reader)
          if (videoId == null) {
            throw Util.unexpectedNull("videoId", "video_id", reader)
          }
        }
        2 -> {
          userId = longAdapter.fromJson(reader)
          if (userId == null) {
            throw Util.unexpectedNull("userId", "user_id", reader)
          }
        }
        3 -> {
          content = stringAdapter.fromJson(reader)
          if (content == null) {
            throw Util.unexpectedNull("content", "content", reader)
          }
        }
        4 -> {
          timeOffsetMs = longAdapter.fromJson(reader)
          if (timeOffsetMs == null) {
            throw Util.unexpectedNull("timeOffsetMs", "time_offset_ms", reader)
          }
        }
        5 -> {
          color = longAdapter.fromJson(reader)
          if (color == null) {
            throw Util.unexpectedNull("color", "color", reader)
          }
          mask0 = mask0 and (0x20.inv())
        }
        6 -> {
          mode = intAdapter.fromJson(reader)
          if (mode == null) {
            throw Util.unexpectedNull("mode", "mode", reader)
          }
          mask0 = mask0 and (0x40.inv())
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // With both bits cleared the mask is -1 without 0x20 and 0x40, which is 0xffffff9f; a payload
    // with color but no mode leaves 0xffffffdf and takes the reflective branch.
    if (mask0 == 0xffffff9f.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return DanmakuDto(
          id = id ?: throw Util.missingProperty("id", "id", reader),
          videoId = videoId ?: throw Util.missingProperty("videoId", "video_id", reader),
          userId = userId ?: throw Util.missingProperty("userId", "user_id", reader),
          content = content ?: throw Util.missingProperty("content", "content", reader),
          timeOffsetMs = timeOffsetMs ?: throw Util.missingProperty("timeOffsetMs",
              "time_offset_ms", reader),
          color = color!!,
          mode = mode!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<DanmakuDto> = this.constructorRef ?:
          DanmakuDto::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
          Long::class.javaPrimitiveType, Long::class.javaPrimitiveType, String::class.java,
          Long::class.javaPrimitiveType, Long::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The required fields are checked before reflection runs, so a missing id still raises a
      // missing-property error; mask0 tells the constructor which of color and mode to replace
      // with defaults.
      return localConstructor.newInstance(
          id ?: throw Util.missingProperty("id", "id", reader),
          videoId ?: throw Util.missingProperty("videoId", "video_id", reader),
          userId ?: throw Util.missingProperty("userId", "user_id", reader),
          content ?: throw Util.missingProperty("content", "content", reader),
          timeOffsetMs ?: throw Util.missingProperty("timeOffsetMs", "time_offset_ms", reader),
          color,
          mode,
          mask0,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: DanmakuDto?) {
    // A null value is refused rather than written as JSON null, so callers who need null output
    // must wrap the adapter with nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value_.id)
    writer.name("video_id")
    longAdapter.toJson(writer, value_.videoId)
    writer.name("user_id")
    longAdapter.toJson(writer, value_.userId)
    writer.name("content")
    stringAdapter.toJson(writer, value_.content)
    writer.name("time_offset_ms")
    longAdapter.toJson(writer, value_.timeOffsetMs)
    writer.name("color")
    longAdapter.toJson(writer, value_.color)
    writer.name("mode")
    intAdapter.toJson(writer, value_.mode)
    writer.endObject()
  }

  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("DanmakuDto").append(')')
  }
}
