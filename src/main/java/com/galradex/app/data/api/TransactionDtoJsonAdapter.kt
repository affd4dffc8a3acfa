/*
 * Reads and writes TransactionDto as a JSON object, using Long, Int and String adapters fetched
 * once from the given Moshi instance. fromJson walks the object's keys and stores each recognised
 * value in a local variable. A bit mask records whether the defaulted remark was seen. The object
 * is then built either through the normal constructor or through the Kotlin defaults constructor,
 * which is found by reflection and cached. toJson writes the nine properties back under the same
 * JSON names.
 */
package com.galradex.app.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TransactionDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<TransactionDto>() {
  /**
   * The key order here fixes the indices that selectName returns below, so adding or reordering
   * keys must keep the when branches in step.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "user_id", "direction",
      "amount", "balance_after", "biz_type", "biz_ref", "remark", "created_at")

  @java.lang.SuppressWarnings("unchecked")
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "id")

  @java.lang.SuppressWarnings("unchecked")
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "direction")

  /**
   * Shared by all four string properties, including remark and created_at.
   */
  @java.lang.SuppressWarnings("unchecked")
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "bizType")

  @Volatile
  private var constructorRef: Constructor<TransactionDto>? = null

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("TransactionDto").append(')') }

  /**
   * A key present with a JSON null fails at once with unexpectedNull. A required key that never
   * appears fails only after the whole object is read, with missingProperty.
   */
  override fun fromJson(reader: JsonReader): TransactionDto {
    var id: Long? = null
    var userId: Long? = null
    var direction: Int? = null
    var amount: Long? = null
    var balanceAfter: Long? = null
    var bizType: String? = null
    var bizRef: String? = null
    var remark: String? = null
    var createdAt: String? = null
    // Every bit starts set, meaning "use the default". Only bit 7, remark's position among the
    // nine parameters, is ever cleared.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> userId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userId", "user_id",
            reader)
        2 -> direction = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("direction",
            "direction", reader)
        3 -> amount = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("amount", "amount",
            reader)
        4 -> balanceAfter = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("balanceAfter",
            "balance_after", reader)
        5 -> bizType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bizType",
            "biz_type", reader)
        6 -> bizRef = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bizRef",
            "biz_ref", reader)
        7 -> {
          remark = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("remark", "remark",
              reader)
          // Clears bit 7: -1 and 0xffffff7f gives 0xffffff7f, which the check after the loop reads
          // as "remark was supplied".
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> createdAt = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("createdAt",
            "created_at", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping the value as well as the name leaves the reader at the next key, so
          // unrecognised keys are ignored rather than failing the parse.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Equal only when remark appeared. For example, JSON without remark leaves mask0 at -1
    // (0xffffffff), so the else branch runs.
    return if (mask0 == 0xffffff7f.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      TransactionDto(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        userId = userId ?: throw Util.missingProperty("userId", "user_id", reader),
        direction = direction ?: throw Util.missingProperty("direction", "direction", reader),
        amount = amount ?: throw Util.missingProperty("amount", "amount", reader),
        balanceAfter = balanceAfter ?: throw Util.missingProperty("balanceAfter", "balance_after",
            reader),
        bizType = bizType ?: throw Util.missingProperty("bizType", "biz_type", reader),
        bizRef = bizRef ?: throw Util.missingProperty("bizRef", "biz_ref", reader),
        remark = remark!!,
        createdAt = createdAt ?: throw Util.missingProperty("createdAt", "created_at", reader)
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<TransactionDto> = this.constructorRef ?:
          TransactionDto::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
          Long::class.javaPrimitiveType, Int::class.javaPrimitiveType, Long::class.javaPrimitiveType,
          Long::class.javaPrimitiveType, String::class.java, String::class.java, String::class.java,
          String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        // Caches the looked-up constructor so later objects that lack remark skip the reflection
        // lookup.
        this.constructorRef = it
      }
      // Eleven slots: the nine properties in declaration order, then the default mask, then a null
      // for the DEFAULT_CONSTRUCTOR_MARKER parameter.
      val args = arrayOfNulls<Any>(11)
      args[0] = id ?: throw Util.missingProperty("id", "id", reader)
      args[1] = userId ?: throw Util.missingProperty("userId", "user_id", reader)
      args[2] = direction ?: throw Util.missingProperty("direction", "direction", reader)
      args[3] = amount ?: throw Util.missingProperty("amount", "amount", reader)
      args[4] = balanceAfter ?: throw Util.missingProperty("balanceAfter", "balance_after", reader)
      args[5] = bizType ?: throw Util.missingProperty("bizType", "biz_type", reader)
      args[6] = bizRef ?: throw Util.missingProperty("bizRef", "biz_ref", reader)
      // This is null when remark was absent. Bit 7, still set in mask0, tells the constructor to
      // use the empty-string default instead.
      args[7] = remark
      args[8] = createdAt ?: throw Util.missingProperty("createdAt", "created_at", reader)
      args[9] = mask0
      args[10] = null
      // Exceptions thrown inside the constructor reach the caller wrapped in
      // InvocationTargetException by reflection.
      localConstructor.newInstance(*args)
    }
  }

  /**
   * Writes every property in declaration order, remark included even when empty. A null value is
   * rejected rather than written as JSON null.
   */
  override fun toJson(writer: JsonWriter, value_: TransactionDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value_.id)
    writer.name("user_id")
    longAdapter.toJson(writer, value_.userId)
    writer.name("direction")
    intAdapter.toJson(writer, value_.direction)
    writer.name("amount")
    longAdapter.toJson(writer, value_.amount)
    writer.name("balance_after")
    longAdapter.toJson(writer, value_.balanceAfter)
    writer.name("biz_type")
    stringAdapter.toJson(writer, value_.bizType)
    writer.name("biz_ref")
    stringAdapter.toJson(writer, value_.bizRef)
    writer.name("remark")
    stringAdapter.toJson(writer, value_.remark)
    writer.name("created_at")
    stringAdapter.toJson(writer, value_.createdAt)
    writer.endObject()
  }
}
