/*
 * Converts the generic response envelope ApiResp<T> to and from JSON with Moshi. The element type
 * T comes from the single entry in types, which picks the adapter for data. fromJson requires
 * code, lets msg and data be null or absent, and tracks only trace_id in the bit mask. It then
 * picks the direct constructor or the cached reflective defaults constructor.
 */
package com.galradex.app.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.lang.reflect.Type

class ApiRespJsonAdapter<T>(moshi: Moshi, types: Array<Type>) : JsonAdapter<ApiResp<T>>() {
  init {
    // Moshi passes one Type per type parameter; any other count means the adapter was asked for
    // the wrong shape of ApiResp.
    require(types.size == 1) {
      "TypeVariable mismatch: Expecting 1 type for generic type variables [T], but received ${types.size}"
    }
  }


  private val options: JsonReader.Options = JsonReader.Options.of("code", "msg", "data",
      "trace_id")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "code")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "msg")

  /**
   * Resolved from types[0], so the same envelope class parses whatever payload type the caller
   * requested.
   */
  private val nullableTNullableAnyAdapter: JsonAdapter<T?> = moshi.adapter(types[0], emptySet(),
      "data")

  @Volatile
  private var constructorRef: Constructor<ApiResp<T>>? = null

  override fun toString(): String = "GeneratedJsonAdapter(ApiResp)"

  override fun fromJson(reader: JsonReader): ApiResp<T> {
    var code: Int? = null
    var msg: String? = null
    var data: T? = null
    var traceId: String? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> code = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "code",
            reader)
        // No mask bit is cleared for msg or data: an absent key leaves them null without an error,
        // because they have no defaults to apply.
        1 -> msg = nullableStringAdapter.fromJson(reader)
        2 -> data = nullableTNullableAnyAdapter.fromJson(reader)
        3 -> {
          traceId = nullableStringAdapter.fromJson(reader)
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
    // 0xfffffff7 means bit 3 was cleared, so trace_id was present. Without it, mask0 stays -1 and
    // the defaults constructor sets traceId to null.
    if (mask0 == 0xfffffff7.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return ApiResp(
          code = code ?: throw Util.missingProperty("code", "code", reader),
          msg = msg,
          data = data,
          traceId = traceId
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<ApiResp<T>> = this.constructorRef ?:
          (ApiResp::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
          String::class.java, Any::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER) as Constructor<ApiResp<T>>).also { this.constructorRef = it }
      return localConstructor.newInstance(
          code ?: throw Util.missingProperty("code", "code", reader),
          msg,
          data,
          traceId,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: ApiResp<T>?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("code")
    intAdapter.toJson(writer, value_.code)
    writer.name("msg")
    // Whether null msg, data or traceId are actually emitted depends on the writer's
    // serializeNulls setting.
    nullableStringAdapter.toJson(writer, value_.msg)
    writer.name("data")
    nullableTNullableAnyAdapter.toJson(writer, value_.data)
    writer.name("trace_id")
    nullableStringAdapter.toJson(writer, value_.traceId)
    writer.endObject()
  }
}
