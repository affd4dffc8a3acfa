/*
 * Maps DanmakuListResp to and from a JSON object with a single optional "list" key, passing the
 * array and its elements to the adapter that the Moshi instance supplies for List<DanmakuDto>. A
 * present key, even one with an explicit null value, goes to the direct constructor. An absent key
 * goes through the reflectively found defaults constructor, so the declared default applies.
 */
package com.galradex.app.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("Unused")
class DanmakuListRespJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DanmakuListResp>() {
  private val options: JsonReader.Options = JsonReader.Options.of("list")

  private val nullableListOfDanmakuDtoAdapter: JsonAdapter<List<DanmakuDto>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, DanmakuDto::class.java),
      emptySet(), "list")

  @Volatile
  private var constructorRef: Constructor<DanmakuListResp>? = null

  override fun fromJson(reader: JsonReader): DanmakuListResp {
    var list: List<DanmakuDto>? = null
    // Only bit 0 is used, for list; it is cleared when the key is read, even if the value is null,
    // because null is a legal value here.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          list = nullableListOfDanmakuDtoAdapter.fromJson(reader)
          mask0 = mask0 and (0x1.inv())
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // With the key present the mask is 0xfffffffe; for "{}" it stays -1, and the constructor fills
    // list from its default.
    if (mask0 == 0xfffffffe.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return DanmakuListResp(
          list = list
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<DanmakuListResp> = this.constructorRef ?:
          DanmakuListResp::class.java.getDeclaredConstructor(List::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The arguments must follow the order of the lookup above: the list, the Int mask, and then
      // the marker, passed as null.
      return localConstructor.newInstance(
          list,
          mask0,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: DanmakuListResp?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("list")
    nullableListOfDanmakuDtoAdapter.toJson(writer, value_.list)
    writer.endObject()
  }

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("DanmakuListResp").append(')')
  }
}
