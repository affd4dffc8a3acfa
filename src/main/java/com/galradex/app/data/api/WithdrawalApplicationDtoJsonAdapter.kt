/*
 * Converts a withdrawal application between a JSON object and WithdrawalApplicationDto using
 * Moshi. fromJson matches each key against the options table and decodes it with one of three
 * shared primitive adapters. It also records in a bit mask which of the keys that have defaults
 * appeared. After the object closes, it either calls the plain constructor or, if some defaulted
 * key was absent, calls the Kotlin defaults constructor, which it finds by reflection and caches
 * in constructorRef. toJson writes all eleven keys back in a fixed order.
 */
package com.galradex.app.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class WithdrawalApplicationDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<WithdrawalApplicationDto>() {
  /**
   * The position of each name here is the branch number in fromJson's when, so reordering this
   * list without renumbering those branches would store values in the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "user_id",
      "channel_fun_name", "channel_name", "amount_coin", "cent_per_coin", "cny_amount_cent",
      "status", "reject_reason", "third_party_order_no", "created_at")

  /**
   * One long adapter serves all four Long fields, and the string and int adapters below are shared
   * the same way.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "channelFunName")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "centPerCoin")

  @Volatile
  private var constructorRef: Constructor<WithdrawalApplicationDto>? = null

  override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("WithdrawalApplicationDto").append(')') }

  public override fun fromJson(reader: JsonReader): WithdrawalApplicationDto {
      var id: kotlin.Long? = null

      var userId: kotlin.Long? = null

      var channelFunName: kotlin.String? = null

      var channelName: kotlin.String? = null

      var amountCoin: kotlin.Long? = null

      var centPerCoin: kotlin.Int? = null

      var cnyAmountCent: kotlin.Long? = null

      // Starts at 0 rather than null, so an absent status reaches the defaults constructor as a
      // plain int whose value that constructor then replaces with the declared default.
      var status: kotlin.Int? = 0

      var rejectReason: kotlin.String? = null

      var thirdPartyOrderNo: kotlin.String? = null

      var createdAt: kotlin.String? = null

      // All bits set means every parameter takes its default; clearing bit n marks constructor
      // parameter n as supplied, and only bits 7 to 10, the four defaulted fields, are ever
      // cleared.
      var mask0 = -1

      reader.beginObject()
      while (reader.hasNext()) {
        when (reader.selectName(options)) {
          // A JSON null for any key throws unexpectedNull, even for fields that have defaults;
          // only a key that is missing altogether falls back to a default.
          0 -> {
            // id
            id = longAdapter.fromJson(reader) ?:
                throw Util.unexpectedNull("id", "id", reader)
          }

          1 -> {
            // userId
            userId = longAdapter.fromJson(reader) ?:
                throw Util.unexpectedNull("userId", "user_id", reader)
          }

          2 -> {
            // channelFunName
            channelFunName = stringAdapter.fromJson(reader) ?:
                throw Util.unexpectedNull("channelFunName", "channel_fun_name", reader)
          }

          3 -> {
            // channelName
            channelName = stringAdapter.fromJson(reader) ?:
                throw Util.unexpectedNull("channelName", "channel_name", reader)
          }

          4 -> {
            // amountCoin
            amountCoin = longAdapter.fromJson(reader) ?:
                throw Util.unexpectedNull("amountCoin", "amount_coin", reader)
          }

          5 -> {
            // centPerCoin
            centPerCoin = intAdapter.fromJson(reader) ?:
                throw Util.unexpectedNull("centPerCoin", "cent_per_coin", reader)
          }

          6 -> {
            // cnyAmountCent
            cnyAmountCent = longAdapter.fromJson(reader) ?:
                throw Util.unexpectedNull("cnyAmountCent", "cny_amount_cent", reader)
          }

          7 -> {
            // status
            status = intAdapter.fromJson(reader) ?:
                throw Util.unexpectedNull("status", "status", reader)
            // Clears bit 7, the position of status among the constructor parameters; the next
            // three branches clear bits 8, 9 and 10 the same way.
            mask0 = mask0 and 0xffffff7f.toInt()
          }

          8 -> {
            // rejectReason
            rejectReason = stringAdapter.fromJson(reader) ?:
                throw Util.unexpectedNull("rejectReason", "reject_reason", reader)
            mask0 = mask0 and 0xfffffeff.toInt()
          }

          9 -> {
            // thirdPartyOrderNo
            thirdPartyOrderNo = stringAdapter.fromJson(reader) ?:
                throw Util.unexpectedNull("thirdPartyOrderNo", "third_party_order_no", reader)
            mask0 = mask0 and 0xfffffdff.toInt()
          }

          10 -> {
            // createdAt
            createdAt = stringAdapter.fromJson(reader) ?:
                throw Util.unexpectedNull("createdAt", "created_at", reader)
            mask0 = mask0 and 0xfffffbff.toInt()
          }

          -1 -> {
            // Unknown name, skip it.
            reader.skipName()
            // Skipping the value as well as the name leaves the reader at the next name.
            reader.skipValue()
          }
        }
      }
      // Required keys are checked only after the whole object is read, so a missing id throws
      // missingProperty whatever order the other keys came in.
      reader.endObject()
      // 0xfffff87f is -1 with bits 7 to 10 cleared, meaning all four defaulted keys were read; if
      // only status and created_at arrived, mask0 is 0xfffffb7f, so the else branch runs and the
      // constructor fills in the other two.
      if (mask0 == 0xfffff87f.toInt()) {
        // All parameters with reflection-compatible argument names were present.
        return WithdrawalApplicationDto(
          id = id ?: throw Util.missingProperty("id", "id", reader),
          userId = userId ?: throw Util.missingProperty("userId", "user_id", reader),
          channelFunName = channelFunName ?: throw Util.missingProperty("channelFunName",
              "channel_fun_name", reader),
          channelName = channelName ?: throw Util.missingProperty("channelName", "channel_name",
              reader),
          amountCoin = amountCoin ?: throw Util.missingProperty("amountCoin", "amount_coin",
              reader),
          centPerCoin = centPerCoin ?: throw Util.missingProperty("centPerCoin", "cent_per_coin",
              reader),
          cnyAmountCent = cnyAmountCent ?: throw Util.missingProperty("cnyAmountCent",
              "cny_amount_cent", reader),
          status = status!!,
          rejectReason = rejectReason!!,
          thirdPartyOrderNo = thirdPartyOrderNo!!,
          createdAt = createdAt!!,
        )
      } else {
        // Reflectively invoke the synthetic defaults constructor.
        @Suppress("UNCHECKED_CAST")
        val localConstructor = this.constructorRef ?:
            WithdrawalApplicationDto::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
            Long::class.javaPrimitiveType, String::class.java, String::class.java,
            Long::class.javaPrimitiveType, Int::class.javaPrimitiveType, Long::class.javaPrimitiveType,
            Int::class.javaPrimitiveType, String::class.java, String::class.java, String::class.java,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            this.constructorRef = it
          }
        // Arguments follow the parameter order looked up above; a null String is passed only where
        // its mask bit is still set, so the constructor replaces it, and the final null fills the
        // marker parameter.
        return localConstructor.newInstance(
          id ?: throw Util.missingProperty("id", "id", reader),
          userId ?: throw Util.missingProperty("userId", "user_id", reader),
          channelFunName ?: throw Util.missingProperty("channelFunName", "channel_fun_name",
              reader),
          channelName ?: throw Util.missingProperty("channelName", "channel_name", reader),
          amountCoin ?: throw Util.missingProperty("amountCoin", "amount_coin", reader),
          centPerCoin ?: throw Util.missingProperty("centPerCoin", "cent_per_coin", reader),
          cnyAmountCent ?: throw Util.missingProperty("cnyAmountCent", "cny_amount_cent", reader),
          status,
          rejectReason,
          thirdPartyOrderNo,
          createdAt,
          mask0,
          null,
        )
      }
    }

  public override fun toJson(writer: JsonWriter, value_: WithdrawalApplicationDto?) {
    // Only non-null values are written here; a null value needs the nullSafe wrapper.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Defaulted fields are written too, so the output always carries all eleven keys in the order
    // of the options table.
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value_.id)
    writer.name("user_id")
    longAdapter.toJson(writer, value_.userId)
    writer.name("channel_fun_name")
    stringAdapter.toJson(writer, value_.channelFunName)
    writer.name("channel_name")
    stringAdapter.toJson(writer, value_.channelName)
    writer.name("amount_coin")
    longAdapter.toJson(writer, value_.amountCoin)
    writer.name("cent_per_coin")
    intAdapter.toJson(writer, value_.centPerCoin)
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
