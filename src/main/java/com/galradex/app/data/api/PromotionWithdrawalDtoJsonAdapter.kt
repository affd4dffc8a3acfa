/*
 * Converts PromotionWithdrawalDto to and from JSON with Moshi. fromJson reads keys in any order
 * into nullable locals and records in a bitmask which defaulted fields were seen. It then builds
 * the object with the plain constructor, or with Kotlin's synthetic defaults constructor when a
 * default is needed; that constructor is found by reflection and cached. toJson writes all seven
 * keys back in a fixed order.
 */
package com.galradex.app.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused", "DEPRECATION")
public class PromotionWithdrawalDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PromotionWithdrawalDto>() {
  /**
   * The order here must match the when branches in fromJson: selectName returns 0 for id through 6
   * for created_at, and -1 for any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "amount_cent",
      "cny_amount_cent", "status", "reject_reason", "third_party_order_no", "created_at")

  /**
   * One Long adapter serves all three Long fields, and the String adapter below serves all three
   * String fields.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "status")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "rejectReason")

  /**
   * Holds the reflective constructor after its first lookup, so later decodes that need defaults
   * skip getDeclaredConstructor.
   */
  @Volatile
  private var constructorRef: Constructor<PromotionWithdrawalDto>? = null

  public override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("PromotionWithdrawalDto").append(')') }

  public override fun fromJson(reader: JsonReader): PromotionWithdrawalDto {
    var id: Long? = null
    var amountCent: Long? = null
    var cnyAmountCent: Long? = null
    var status: Int? = null
    var rejectReason: String? = null
    var thirdPartyOrderNo: String? = null
    var createdAt: String? = null
    // All bits start set. Bit 4 is cleared when reject_reason is read and bit 5 when
    // third_party_order_no is read, matching their parameter positions, so a bit still set means
    // that parameter takes its default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for any field throws at once, while a required key left out entirely fails
        // only after the object ends.
        0 -> {
            // id
            id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        }
        1 -> {
            // amount_cent
            amountCent = longAdapter.fromJson(reader) ?:
                throw Util.unexpectedNull("amountCent", "amount_cent", reader)
        }
        2 -> {
            // cny_amount_cent
            cnyAmountCent = longAdapter.fromJson(reader) ?:
                throw Util.unexpectedNull("cnyAmountCent", "cny_amount_cent", reader)
        }
        3 -> {
            // status
            status = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status",
                reader)
        }
        4 -> {
            // reject_reason
            rejectReason = stringAdapter.fromJson(reader) ?:
                throw Util.unexpectedNull("rejectReason", "reject_reason", reader)
            mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
            // third_party_order_no
            thirdPartyOrderNo = stringAdapter.fromJson(reader) ?:
                throw Util.unexpectedNull("thirdPartyOrderNo", "third_party_order_no", reader)
            // A repeated key just overwrites the earlier value, and clearing an already cleared
            // bit changes nothing.
            mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
            // created_at
            createdAt = stringAdapter.fromJson(reader) ?:
                throw Util.unexpectedNull("createdAt", "created_at", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffffcf is -1 with bits 4 and 5 cleared, so this path runs only when both optional keys
    // appeared; the casts cannot meet null because a null value would already have thrown while
    // reading.
    if (mask0 == 0xffffffcf.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return PromotionWithdrawalDto(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        amountCent = amountCent ?: throw Util.missingProperty("amountCent", "amount_cent", reader),
        cnyAmountCent = cnyAmountCent ?: throw Util.missingProperty("cnyAmountCent",
            "cny_amount_cent", reader),
        status = status ?: throw Util.missingProperty("status", "status", reader),
        rejectReason = rejectReason as String,
        thirdPartyOrderNo = thirdPartyOrderNo as String,
        createdAt = createdAt ?: throw Util.missingProperty("createdAt", "created_at", reader)
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<PromotionWithdrawalDto> = this.constructorRef ?:
          PromotionWithdrawalDto::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
          Long::class.javaPrimitiveType, Long::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Required fields are still checked here. The mask tells the constructor which defaults to
      // fill: with reject_reason present but third_party_order_no missing, mask0 is 0xffffffef, so
      // bit 5 stays set and thirdPartyOrderNo becomes empty despite the null passed. The trailing
      // null fills the marker parameter.
      return localConstructor.newInstance(
          id ?: throw Util.missingProperty("id", "id", reader),
          amountCent ?: throw Util.missingProperty("amountCent", "amount_cent", reader),
          cnyAmountCent ?: throw Util.missingProperty("cnyAmountCent", "cny_amount_cent", reader),
          status ?: throw Util.missingProperty("status", "status", reader),
          rejectReason,
          thirdPartyOrderNo,
          createdAt ?: throw Util.missingProperty("createdAt", "created_at", reader),
          mask0,
          null
      )
    }
  }

  /**
   * Writes every field, including an empty reject reason and order number, so the output always
   * carries all seven keys; a null value throws instead of writing JSON null.
   */
  public override fun toJson(writer: JsonWriter, value_: PromotionWithdrawalDto?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value_.id)
    writer.name("amount_cent")
    longAdapter.toJson(writer, value_.amountCent)
    writer.name("cny_amount_cent")
    longAdapter.toJson(writer, value_.cnyAmountCent)
    writer.name("status")
    intAdapter.toJson(writer, value_.status)
    writer.name("reject_reason")
    stringAdapter.toJson(writer, value_.rejectReason)
    writer.name("third_party_order_no")
    stringAdapter.toJson(writer, value_.thirdPartyOrderNo)
    writer.name("created_at")
    stringAdapter.toJson(writer, value_.createdAt)
    writer.endObject()
  }
}
