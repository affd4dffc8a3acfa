package com.galradex.app.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

//
// Generated code.
//
public class UserLevelDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<UserLevelDto>() {
  /**
   * The position of each name here is the case number selected in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "en_name", "icon_url",
      "sort_order", "min_coin_consumed", "description")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "sortOrder")

  @Volatile
  private var constructorRef: Constructor<UserLevelDto>? = null

  /**
   * The capacity 34 is the exact length of "GeneratedJsonAdapter(UserLevelDto)".
   */
  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("UserLevelDto").append(')') }

  /**
   * An explicit JSON null for any key throws, while an absent key keeps that field's default.
   * Unknown keys are skipped.
   */
  override fun fromJson(reader: JsonReader): UserLevelDto {
    var id: Long? = 0L
    var name: String? = null
    var enName: String? = null
    var iconUrl: String? = null
    var sortOrder: Int? = 0
    var minCoinConsumed: Long? = 0L
    var description: String? = null
    // Bits 0 to 6 correspond to the seven parameters in order. Each one is cleared when its key is
    // read.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // id impossible to get null in fromJson function
        0 ->
            id = (longAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("id", "id", reader))
            .also { mask0 = mask0 and 0x00000001.inv() }
        // name impossible to get null in fromJson function
        1 ->
            name = (stringAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("name", "name", reader))
            .also { mask0 = mask0 and 0x00000002.inv() }
        // enName impossible to get null in fromJson function
        2 ->
            enName = (stringAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("enName", "en_name", reader))
            .also { mask0 = mask0 and 0x00000004.inv() }
        // iconUrl impossible to get null in fromJson function
        3 ->
            iconUrl = (stringAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("iconUrl", "icon_url", reader))
            .also { mask0 = mask0 and 0x00000008.inv() }
        // sortOrder impossible to get null in fromJson function
        4 ->
            sortOrder = (intAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("sortOrder", "sort_order", reader))
            .also { mask0 = mask0 and 0x00000010.inv() }
        // minCoinConsumed impossible to get null in fromJson function
        5 ->
            minCoinConsumed = (longAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("minCoinConsumed", "min_coin_consumed", reader))
            .also { mask0 = mask0 and 0x00000020.inv() }
        // description impossible to get null in fromJson function
        6 ->
            description = (stringAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("description", "description", reader))
            .also { mask0 = mask0 and 0x00000040.inv() }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffff80 means all seven low bits are cleared, so every key was present and the plain
    // constructor suffices.
    if (mask0 == 0xffffff80.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      @Suppress("UNCHECKED_CAST", "RedundantSuppression", "KotlinRedundantDiagnosticSuppression")
      return UserLevelDto(
          /* id = */id!!,
          /* name = */name!!,
          enName = enName!!,
          iconUrl = iconUrl!!,
          sortOrder = sortOrder!!,
          minCoinConsumed = minCoinConsumed!!,
          description = description!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor; use a local for the constructor
      // to avoid read races.
      var localConstructor = this.constructorRef
      // A racing thread may repeat the reflective lookup. The volatile field then just holds one
      // of two equivalent constructors.
      if (localConstructor == null) {
        localConstructor = UserLevelDto::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
            String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
            Long::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER)
            .apply {
              this@UserLevelDtoJsonAdapter.constructorRef = this
            }
      }
      // Unset fields still hold their initial placeholders. The mask tells the synthetic
      // constructor to use the declared defaults for those fields instead.
      return localConstructor.newInstance(
          id,
          name,
          enName,
          iconUrl,
          sortOrder,
          minCoinConsumed,
          description,
          mask0,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  /**
   * A null value must be handled by wrapping the adapter with nullSafe(). This adapter always
   * writes all seven keys.
   */
  override fun toJson(writer: JsonWriter, value_: UserLevelDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value_.id)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("en_name")
    stringAdapter.toJson(writer, value_.enName)
    writer.name("icon_url")
    stringAdapter.toJson(writer, value_.iconUrl)
    writer.name("sort_order")
    intAdapter.toJson(writer, value_.sortOrder)
    writer.name("min_coin_consumed")
    longAdapter.toJson(writer, value_.minCoinConsumed)
    writer.name("description")
    stringAdapter.toJson(writer, value_.description)
    writer.endObject()
  }
}
