/*
 * Reads and writes SendDanmakuReq as a JSON object keyed content, time_offset_ms, color and mode.
 * fromJson requires content and records in a bitmask which of the three optional keys appeared. It
 * uses the plain constructor only when all three were present; otherwise a cached reflective
 * constructor supplies the defaults. toJson writes all four keys every time.
 */
package com.galradex.app.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SendDanmakuReqJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SendDanmakuReq>() {
  private val options: JsonReader.Options = JsonReader.Options.of("content", "time_offset_ms",
      "color", "mode")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "content")

  /**
   * One Long adapter serves both timeOffsetMs and color.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
      "timeOffsetMs")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "mode")

  @Volatile
  private var constructorRef: Constructor<SendDanmakuReq>? = null

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("SendDanmakuReq").append(')') }

  override fun fromJson(reader: JsonReader): SendDanmakuReq {
    var content: String? = null
    // These starting values are placeholders: if a key never appears, its bit stays set and the
    // defaults constructor ignores the value passed, so JSON without color still yields 0xFFFFFF,
    // not 0.
    var timeOffsetMs: Long? = 0L
    var color: Long? = 0L
    var mode: Int? = 0
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> content = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("content",
            "content", reader)
        1 -> {
          timeOffsetMs = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timeOffsetMs",
              "time_offset_ms", reader)
          // Bits 1, 2 and 3 match the second, third and fourth constructor parameters; content,
          // the first, has no default, so its bit is never cleared.
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          color = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("color", "color",
              reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          mode = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mode", "mode", reader)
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
    // -1 with bits 1, 2 and 3 cleared is 0xfffffff1, meaning every optional key was present; the
    // !! calls cannot throw because these variables start non-null and are only assigned non-null
    // values.
    if (mask0 == 0xfffffff1.toInt()) {
      return SendDanmakuReq(
        content = content ?: throw Util.missingProperty("content", "content", reader),
        timeOffsetMs = timeOffsetMs!!,
        color = color!!,
        mode = mode!!
      )
    } else {
      // Example: {"content":"hi"} leaves mask0 at -1, so this path runs and gives offset 0, color
      // 0xFFFFFF and mode 1; a missing content throws missingProperty before the constructor is
      // called.
      val localConstructor = this.constructorRef ?:
          SendDanmakuReq::class.java.getDeclaredConstructor(String::class.java,
          Long::class.javaPrimitiveType, Long::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it }
      return localConstructor.newInstance(
          content ?: throw Util.missingProperty("content", "content", reader),
          timeOffsetMs,
          color,
          mode,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, `value`: SendDanmakuReq?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("content")
    stringAdapter.toJson(writer, value.content)
    writer.name("time_offset_ms")
    longAdapter.toJson(writer, value.timeOffsetMs)
    writer.name("color")
    longAdapter.toJson(writer, value.color)
    writer.name("mode")
    intAdapter.toJson(writer, value.mode)
    writer.endObject()
  }
}
