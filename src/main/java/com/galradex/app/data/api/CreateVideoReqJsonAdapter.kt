/*
 * Converts CreateVideoReq to and from JSON with Moshi. fromJson matches each key to an options
 * index, reads the value with a per-type adapter and holds it in a nullable local. Required keys
 * that are missing or null raise errors, while description and cover_key accept null. If tags is
 * absent, a cached reflective constructor applies the class default. toJson writes all seven keys
 * in a fixed order.
 */
package com.galradex.app.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class CreateVideoReqJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CreateVideoReq>() {
  /**
   * The position in this table is what selectName returns, so the order must match the when
   * branches in fromJson: title is 0 and tags is 6.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("title", "description",
      "cover_key", "raw_key", "is_premium", "coin_price", "tags")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "title")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "description")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "isPremium")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "coinPrice")

  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "tags")

  @Volatile
  private var constructorRef: Constructor<CreateVideoReq>? = null

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("CreateVideoReq").append(')')
    }

  override fun fromJson(reader: JsonReader): CreateVideoReq {
    var title: String? = null
    var description: String? = null
    var coverKey: String? = null
    var rawKey: String? = null
    var isPremium: Boolean? = null
    var coinPrice: Int? = null
    var tags: List<String>? = null
    // Starts as -1 with all bits set, and the bit for a defaulted parameter is cleared once that
    // parameter is read; only tags, at index 6, has a default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // A key not in options gives -1, and a repeated key overwrites the earlier value.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it
          reader.skipName()
          reader.skipValue()
        }
        // An explicit JSON null fails here at once, while an absent key fails only after
        // endObject.
        0 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
            reader)
        1 -> description = nullableStringAdapter.fromJson(reader)
        2 -> coverKey = nullableStringAdapter.fromJson(reader)
        3 -> rawKey = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rawKey",
            "raw_key", reader)
        4 -> isPremium = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isPremium",
            "is_premium", reader)
        5 -> coinPrice = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("coinPrice",
            "coin_price", reader)
        // Example: -1 and 0xffffffbf clears bit 6 (0x40), leaving 0xffffffbf, which is the value
        // tested after the loop.
        6 -> {
          tags = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tags", "tags",
              reader)
          // $mask is the inverted bit-mask of constructor parameters with defaults that were set
          mask0 = mask0 and 0xffffffbf.toInt()
        }
      }
    }
    reader.endObject()
    // The mask matches only when tags was read, so tags!! holds and the direct constructor avoids
    // reflection.
    if (mask0 == 0xffffffbf.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return CreateVideoReq(
          title = title ?: throw Util.missingProperty("title", "title", reader),
          description = description,
          coverKey = coverKey,
          rawKey = rawKey ?: throw Util.missingProperty("rawKey", "raw_key", reader),
          isPremium = isPremium ?: throw Util.missingProperty("isPremium", "is_premium", reader),
          coinPrice = coinPrice ?: throw Util.missingProperty("coinPrice", "coin_price", reader),
          tags = tags!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST", "RECEIVER_NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
      var localConstructor = constructorRef
      if (localConstructor == null) {
        // The parameters are the seven properties in declaration order, then the int mask and the
        // marker; primitive types must match boolean and int.
        localConstructor = CreateVideoReq::class.java.getDeclaredConstructor(String::class.java,
            String::class.java, String::class.java, String::class.java, Boolean::class.javaPrimitiveType,
            Int::class.javaPrimitiveType, List::class.java, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER)
        this.constructorRef = localConstructor
      }
      // Here tags is null and bit 6 is still set, so the constructor uses the emptyList default.
      return localConstructor.newInstance(
          title ?: throw Util.missingProperty("title", "title", reader),
          description,
          coverKey,
          rawKey ?: throw Util.missingProperty("rawKey", "raw_key", reader),
          isPremium ?: throw Util.missingProperty("isPremium", "is_premium", reader),
          coinPrice ?: throw Util.missingProperty("coinPrice", "coin_price", reader),
          tags,
          mask0,
          null
      )
    }
  }

  /**
   * A null top-level value is rejected; wrapping the adapter with nullSafe() writes JSON null
   * instead.
   */
  override fun toJson(writer: JsonWriter, value_: CreateVideoReq?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    // Whether a null description is written depends on the writer's serializeNulls setting.
    writer.name("description")
    nullableStringAdapter.toJson(writer, value_.description)
    writer.name("cover_key")
    nullableStringAdapter.toJson(writer, value_.coverKey)
    writer.name("raw_key")
    stringAdapter.toJson(writer, value_.rawKey)
    writer.name("is_premium")
    booleanAdapter.toJson(writer, value_.isPremium)
    writer.name("coin_price")
    intAdapter.toJson(writer, value_.coinPrice)
    writer.name("tags")
    listOfStringAdapter.toJson(writer, value_.tags)
    writer.endObject()
  }
}
