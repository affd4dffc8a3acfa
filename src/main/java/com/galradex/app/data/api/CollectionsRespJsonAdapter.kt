/*
 * Converts CollectionsResp to and from a JSON object whose only known key is list, with VideoDto
 * elements handled by the adapter Moshi supplies. Other keys are skipped. Bit 0 of mask0 notes
 * whether list appeared and decides between direct construction and the reflectively found, cached
 * defaults constructor.
 */
package com.galradex.app.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

//noinspection UseExpressionBody
public class CollectionsRespJsonAdapter(moshi: Moshi) : JsonAdapter<CollectionsResp>() {
  private val options: JsonReader.Options = JsonReader.Options.of("list")

  /**
   * Built for a nullable List<VideoDto>, so a JSON null list is accepted rather than rejected.
   */
  private val nullableListOfVideoDtoAdapter: JsonAdapter<List<VideoDto>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, VideoDto::class.java), emptySet(),
      "list")

  @Volatile
  private var constructorRef: Constructor<CollectionsResp>? = null

  public override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("CollectionsResp").append(')') }

  @Suppress("DEPRECATION")
  public override fun fromJson(reader: JsonReader): CollectionsResp {
    reader.beginObject()
    var list_: List<VideoDto>? = null
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          list_ = nullableListOfVideoDtoAdapter.fromJson(reader)
          // Cleared as soon as the key is seen, whatever its value, including JSON null.
          mask0 = mask0 and 0xfffffffe.toInt()
        }

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"list":null} clears bit 0 and builds directly with list null; {} leaves mask0 at
    // -1, so the defaults constructor supplies null instead.
    if (mask0 == 0xfffffffe.toInt()) {
      // All parameters with reflection-readable defaults are present, take the fast path.
      return CollectionsResp(
        list = list_,
      )
    }

    // Reflectively invoke the synthetic defaults constructor.
    @Suppress("UNCHECKED_CAST")
    val localConstructor: Constructor<CollectionsResp> = this.constructorRef ?: CollectionsResp::class.java.getDeclaredConstructor(List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
    return localConstructor.newInstance(
        list_,
        mask0,
        /*DefaultConstructorMarker*/ null)
  }

  /**
   * A null CollectionsResp throws; otherwise list is written under its key.
   */
  public override fun toJson(writer: JsonWriter, value_: CollectionsResp?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("list")
    nullableListOfVideoDtoAdapter.toJson(writer, value_.list)
    writer.endObject()
  }
}
