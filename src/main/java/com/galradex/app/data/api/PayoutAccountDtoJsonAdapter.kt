/*
 * Converts PayoutAccountDto to and from a JSON object with seven snake_case keys. fromJson reads
 * the keys in any order into locals and clears one mask bit for each key it sees. It then builds
 * the DTO directly when all seven were present, or through a cached reflected default-argument
 * constructor when some were missing. toJson writes the same keys back in a fixed order, using the
 * shared Long, String and Int adapters.
 */
package com.galradex.app.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PayoutAccountDtoJsonAdapter (
  moshi: Moshi,
) : JsonAdapter<PayoutAccountDto>() {
  /**
   * The order must match the when branches in fromJson, because selectName returns the index of
   * the matched key, or -1 for any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "user_id", "type",
      "account_no", "holder_name", "is_default", "created_at")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "type")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "isDefault")

  /**
   * Filled in after the first object with a missing key; two concurrent first lookups may each
   * store an equal constructor.
   */
  @Volatile
  private var constructorRef: Constructor<PayoutAccountDto>? = null

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("PayoutAccountDto").append(')') }

  override fun fromJson(reader: JsonReader): PayoutAccountDto {
    // The 0L and 0 starting values are placeholders for absent keys; a set mask bit tells the
    // reflected constructor to use that parameter's default instead.
    var id: Long? = 0L
    var userId: Long? = 0L
    var type: String? = null
    var accountNo: String? = null
    var holderName: String? = null
    var isDefault: Int? = 0
    var createdAt: String? = null
    // Bit i stands for options key i; starting at -1 sets every bit.
    var mask: Int = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null throws, naming both the property and the key, so a present key
          // always yields a non-null local.
          id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
          mask = mask and (1.inv())
        }
        1 -> {
          userId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userId", "user_id",
              reader)
          mask = mask and (2.inv())
        }
        2 -> {
          type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
          mask = mask and (4.inv())
        }
        3 -> {
          accountNo = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("accountNo",
              "account_no", reader)
          mask = mask and (8.inv())
        }
        4 -> {
          holderName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("holderName",
              "holder_name", reader)
          mask = mask and (16.inv())
        }
        5 -> {
          isDefault = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isDefault",
              "is_default", reader)
          mask = mask and (32.inv())
        }
        6 -> {
          createdAt = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("createdAt",
              "created_at", reader)
          mask = mask and (64.inv())
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // All seven properties were present.
    if (mask == 0xffffff80.toInt()) {
      return PayoutAccountDto(
        id = id!!,
        userId = userId!!,
        type = type!!,
        accountNo = accountNo!!,
        holderName = holderName!!,
        isDefault = isDefault!!,
        createdAt = createdAt!!
      )
    } else {
      // Example: without created_at, bit 64 stays set and mask is 0xffffffc0; the locals, the mask
      // and a null marker then go to the synthetic constructor.
      val localConstructor: Constructor<PayoutAccountDto> = this.constructorRef ?:
          PayoutAccountDto::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
          Long::class.javaPrimitiveType, String::class.java, String::class.java,
          String::class.java, Int::class.javaPrimitiveType, String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      return localConstructor.newInstance(id, userId, type, accountNo, holderName, isDefault,
          createdAt, mask, null)
    }
  }

  override fun toJson(writer: JsonWriter, value: PayoutAccountDto?) {
    // A null value throws instead of writing JSON null.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value.id)
    writer.name("user_id")
    longAdapter.toJson(writer, value.userId)
    writer.name("type")
    stringAdapter.toJson(writer, value.type)
    writer.name("account_no")
    stringAdapter.toJson(writer, value.accountNo)
    writer.name("holder_name")
    stringAdapter.toJson(writer, value.holderName)
    writer.name("is_default")
    intAdapter.toJson(writer, value.isDefault)
    writer.name("created_at")
    stringAdapter.toJson(writer, value.createdAt)
    writer.endObject()
  }
}
