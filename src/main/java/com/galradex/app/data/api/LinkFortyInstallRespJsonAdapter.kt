/*
 * Converts the install response between JSON and LinkFortyInstallResp with Moshi, reading and
 * writing each of the eight properties through a per-type adapter obtained once at construction.
 * fromJson accepts keys in any order, records in a bitmask which keys appeared, and then builds
 * the object in one of two ways: it calls the plain constructor when every key was seen, or it
 * calls the Kotlin defaults constructor so that absent properties take their declared defaults.
 * toJson writes all eight keys in a fixed order.
 */
package com.galradex.app.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class LinkFortyInstallRespJsonAdapter(
  moshi: Moshi
) : JsonAdapter<LinkFortyInstallResp>() {
  /**
   * The position of each string here is the index selectName returns, and the when branches in
   * fromJson depend on it: code is 0 and deepLinkData is 7. Reordering these strings without
   * updating the branches would assign values to the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("code", "msg", "data",
      "installId", "attributed", "confidenceScore", "matchedFactors", "deepLinkData")

  /**
   * This one Int? adapter serves both code and confidenceScore, just as nullableStringAdapter
   * serves both msg and installId.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "code")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "msg")

  private val nullableLinkFortyInstallDataAdapter: JsonAdapter<LinkFortyInstallData?> =
      moshi.adapter(LinkFortyInstallData::class.java, emptySet(), "data")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "attributed")

  private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "matchedFactors")

  private val nullableLinkFortyDeepLinkDataAdapter: JsonAdapter<LinkFortyDeepLinkData?> =
      moshi.adapter(LinkFortyDeepLinkData::class.java, emptySet(), "deepLinkData")

  /**
   * The defaults constructor is looked up on first need and then cached. Volatile makes the cached
   * value visible across threads, and a race between threads only repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<LinkFortyInstallResp>? = null

  /**
   * The capacity of 42 is the exact length of the built text: 21 characters of prefix, 20 for the
   * type name and 1 for the parenthesis.
   */
  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("LinkFortyInstallResp").append(')') }

  override fun fromJson(reader: JsonReader): LinkFortyInstallResp {
    var code: Int? = null
    var msg: String? = null
    var `data`: LinkFortyInstallData? = null
    var installId: String? = null
    var attributed: Boolean? = null
    var confidenceScore: Int? = null
    var matchedFactors: List<String>? = null
    var deepLinkData: LinkFortyDeepLinkData? = null
    // Every bit starts set, and each key read clears its own bit, from bit 0 for code up to bit 7
    // for deepLinkData. A bit still set tells the defaults constructor to use that property's
    // default. A key that is present with a JSON null still clears its bit, so the property ends
    // up null rather than taking its default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          code = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          msg = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          `data` = nullableLinkFortyInstallDataAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          installId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          attributed = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          confidenceScore = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          matchedFactors = nullableListOfStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          deepLinkData = nullableLinkFortyDeepLinkDataAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // This test holds only when bits 0 to 7 are all cleared, meaning every key appeared. Example:
    // input with only code and msg leaves mask0 at 0xfffffffc, so this test fails and bits 2 to 7
    // select defaults.
    if (mask0 == 0xffffff00.toInt()) {
      // All parameters default value
      @Suppress("UNCHECKED_CAST")
      return LinkFortyInstallResp(
        code = code,
        msg = msg,
        data = data,
        installId = installId,
        attributed = attributed,
        confidenceScore = confidenceScore,
        matchedFactors = matchedFactors,
        deepLinkData = deepLinkData
      )
    }

    // Reflectively invoke the synthetic defaults constructor
    @Suppress("UNCHECKED_CAST")
    val localConstructor: Constructor<LinkFortyInstallResp> =
        this.constructorRef ?: LinkFortyInstallResp::class.java.getDeclaredConstructor(
        Int::class.javaObjectType, String::class.java, LinkFortyInstallData::class.java,
        String::class.java, Boolean::class.javaObjectType, Int::class.javaObjectType,
        List::class.java, LinkFortyDeepLinkData::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // The last two arguments are the mask and the null marker that the defaults constructor's
    // signature requires.
    return localConstructor.newInstance(
        code,
        msg,
        `data`,
        installId,
        attributed,
        confidenceScore,
        matchedFactors,
        deepLinkData,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: LinkFortyInstallResp?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("code")
    nullableIntAdapter.toJson(writer, value.code)
    writer.name("msg")
    nullableStringAdapter.toJson(writer, value.msg)
    writer.name("data")
    nullableLinkFortyInstallDataAdapter.toJson(writer, value.data)
    writer.name("installId")
    nullableStringAdapter.toJson(writer, value.installId)
    writer.name("attributed")
    nullableBooleanAdapter.toJson(writer, value.attributed)
    writer.name("confidenceScore")
    nullableIntAdapter.toJson(writer, value.confidenceScore)
    writer.name("matchedFactors")
    nullableListOfStringAdapter.toJson(writer, value.matchedFactors)
    writer.name("deepLinkData")
    nullableLinkFortyDeepLinkDataAdapter.toJson(writer, value.deepLinkData)
    writer.endObject()
  }
}
