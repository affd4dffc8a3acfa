/*
 * Maps ShareResp to a JSON object with share_url, share_text and title keys, using one String
 * adapter for all three. share_url and share_text are required and raise missingProperty if
 * absent. Only title may be omitted, in which case a cached reflective constructor applies its
 * declared default. toJson writes all three keys in a fixed order.
 */
package com.galradex.app.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ShareRespJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ShareResp>() {
  private val options: JsonReader.Options = JsonReader.Options.of("share_url", "share_text",
      "title")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "shareUrl")

  @Volatile
  private var constructorRef: Constructor<ShareResp>? = null

  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("ShareResp").append(')') }

  override fun fromJson(reader: JsonReader): ShareResp {
    var shareUrl: String? = null
    var shareText: String? = null
    var title: String? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for any of these keys throws unexpectedNull instead of being treated as
        // absent.
        0 -> shareUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("shareUrl",
            "share_url", reader)
        1 -> shareText = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("shareText",
            "share_text", reader)
        2 -> {
          title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
              reader)
          // title is the third constructor parameter, so bit 2 is cleared; the first two have no
          // defaults and get no bits.
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Only title is tracked, so -1 with bit 2 cleared (0xfffffffb) means title was present and the
    // plain constructor can be used.
    if (mask0 == 0xfffffffb.toInt()) {
      return ShareResp(
        shareUrl = shareUrl ?: throw Util.missingProperty("shareUrl", "share_url", reader),
        shareText = shareText ?: throw Util.missingProperty("shareText", "share_text", reader),
        title = title!!
      )
    } else {
      // Missing title: mask0 stays -1 and title is still null, which the constructor below
      // replaces with the default because its bit is set.
      val localConstructor = this.constructorRef ?:
          ShareResp::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      return localConstructor.newInstance(
          shareUrl ?: throw Util.missingProperty("shareUrl", "share_url", reader),
          shareText ?: throw Util.missingProperty("shareText", "share_text", reader),
          title,
          mask0,
          null
      )
    }
  }

  /**
   * Writing a null ShareResp is rejected; callers that need null output must wrap this adapter
   * with nullSafe().
   */
  override fun toJson(writer: JsonWriter, `value`: ShareResp?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("share_url")
    stringAdapter.toJson(writer, value.shareUrl)
    writer.name("share_text")
    stringAdapter.toJson(writer, value.shareText)
    writer.name("title")
    stringAdapter.toJson(writer, value.title)
    writer.endObject()
  }
}
