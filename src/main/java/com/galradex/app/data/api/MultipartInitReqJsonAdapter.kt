/*
 * Converts MultipartInitReq to and from JSON with file_size and ext keys. fromJson requires
 * file_size and records in a mask whether ext was read. It builds the request directly when ext
 * was read, and otherwise through a cached reflective constructor that applies ext's default.
 * toJson always writes both keys.
 */
package com.galradex.app.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MultipartInitReqJsonAdapter(moshi: Moshi) : JsonAdapter<MultipartInitReq>() {
  private val options: JsonReader.Options = JsonReader.Options.of("file_size", "ext")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "fileSize")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "ext")

  /**
   * Cached after the first lookup; a race between threads only repeats it.
   */
  @Volatile
  private var constructorRef: Constructor<MultipartInitReq>? = null

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("MultipartInitReq").append(')') }

  override fun fromJson(reader: JsonReader): MultipartInitReq {
    var fileSize: Long? = null
    var ext: String? = null
    // Only ext, the second parameter, has a bit cleared (value 2); file_size has no default, so
    // its absence is handled by missingProperty instead.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          fileSize = longAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("fileSize", "file_size", reader)
        }
        1 -> {
          ext = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ext", "ext", reader)
          mask = mask and (2.inv())
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -3 is -1 with bit 2 cleared, so ext was read and is non-null, and the cast below cannot
    // fail; a body of only {"file_size": 10} keeps mask at -1 and takes the constructor path.
    if (mask == -3) {
      return MultipartInitReq(
        fileSize = fileSize ?:
            throw Util.missingProperty("fileSize", "file_size", reader),
        ext = ext as String
      )
    }
    val localConstructor = constructorRef ?: MultipartInitReq::class.java.getDeclaredConstructor(
        Long::class.javaPrimitiveType,
        String::class.java,
        Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER
    ).also { constructorRef = it }
    // ext is null here, and the bit still set tells the constructor to use its default instead.
    return localConstructor.newInstance(
        fileSize ?: throw Util.missingProperty("fileSize", "file_size", reader),
        ext,
        mask,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value_: MultipartInitReq?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("file_size")
    longAdapter.toJson(writer, value_.fileSize)
    writer.name("ext")
    stringAdapter.toJson(writer, value_.ext)
    writer.endObject()
  }
}
