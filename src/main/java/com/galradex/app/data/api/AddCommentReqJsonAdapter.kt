/*
 * Converts AddCommentReq to and from JSON with Moshi, pairing the JSON names content, parent_id
 * and root_id with the Kotlin properties. fromJson reads the object once and uses a bit mask to
 * record whether parentId and rootId were present. If both were, it calls the normal constructor.
 * Otherwise it calls the reflective defaults constructor, cached in constructorRef. toJson always
 * writes all three fields.
 */
package com.galradex.app.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AddCommentReqJsonAdapter(moshi: Moshi) : JsonAdapter<AddCommentReq>() {
  /**
   * The order of these names fixes the indices that selectName returns, so the when branches in
   * fromJson depend on it.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("content", "parent_id",
      "root_id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "content")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "parentId")

  @Volatile
  private var constructorRef: Constructor<AddCommentReq>? = null

  override fun toString(): String = "GeneratedJsonAdapter(AddCommentReq)"

  override fun fromJson(reader: JsonReader): AddCommentReq {
    var content: String? = null
    var parentId: Long = 0L
    var rootId: Long = 0L
    // Every bit starts set and is cleared when the argument at that position is read, so bits
    // still set tell the defaults constructor which arguments to fill in itself.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null fails here with unexpectedNull, while an absent key fails later with
        // missingProperty.
        0 -> content = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("content",
            "content", reader)
        1 -> {
          parentId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("parentId",
              "parent_id", reader)
          mask0 = mask0 and 0x00000002.inv()
        }
        2 -> {
          rootId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rootId", "root_id",
              reader)
          mask0 = mask0 and 0x00000004.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffff9 is -1 with bits 1 and 2 cleared, which happens only when both parent_id and
    // root_id were read. With only parent_id, mask0 is 0xfffffffd, the reflective path runs with
    // bit 2 set, and rootId takes its default.
    if (mask0 == 0xfffffff9.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return AddCommentReq(
          content = content ?: throw Util.missingProperty("content", "content", reader),
          parentId = parentId,
          rootId = rootId
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<AddCommentReq> = this.constructorRef ?:
          AddCommentReq::class.java.getDeclaredConstructor(String::class.java,
          Long::class.javaPrimitiveType, Long::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      return localConstructor.newInstance(
          content ?: throw Util.missingProperty("content", "content", reader),
          parentId,
          rootId,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: AddCommentReq?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("content")
    stringAdapter.toJson(writer, value_.content)
    writer.name("parent_id")
    longAdapter.toJson(writer, value_.parentId)
    writer.name("root_id")
    longAdapter.toJson(writer, value_.rootId)
    writer.endObject()
  }
}
