/*
 * Converts WithdrawalSettingsDto to and from a JSON object with seven snake_case keys, using Moshi
 * adapters for each field type obtained once at construction. fromJson reads keys in any order and
 * records which ones arrived in a bit mask. It then builds the object with the plain constructor
 * when every key was present, or otherwise through a reflectively found default-argument
 * constructor that receives the mask. toJson writes all seven keys in a fixed order. The only
 * mutable state is the cached constructor, filled on the first read that lacks a key.
 */
package com.galradex.app.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class WithdrawalSettingsDtoJsonAdapter(moshi: Moshi) :
    JsonAdapter<WithdrawalSettingsDto>() {
  /**
   * Key order here fixes the indices selectName returns, so case 0 is remark through case 6 for
   * in_time_window; reordering it requires renumbering the when branches and mask bits.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("remark", "cent_per_coin",
      "fee_rate", "min_coin", "max_coin", "time_window", "in_time_window")

  /**
   * The last argument is the property name Moshi reports in errors; the string and long adapters
   * each serve two fields.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "remark")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "centPerCoin")

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType,
      emptySet(), "feeRate")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "minCoin")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "inTimeWindow")

  public override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("WithdrawalSettingsDto").append(')') }

  /**
   * Filled lazily by fromJson and reused by later calls; volatile so a reference stored by one
   * thread is seen by others.
   */
  @Volatile
  private var constructorRef: Constructor<WithdrawalSettingsDto>? = null

  public override fun fromJson(reader: JsonReader): WithdrawalSettingsDto {
    var remark: String? = null
    var centPerCoin: Int? = 0
    var feeRate: Double? = 0.0
    var minCoin: Long? = 0L
    var maxCoin: Long? = 0L
    var timeWindow: String? = null
    var inTimeWindow: Boolean? = false
    // Starts with all bits set; each field read clears its own bit, bit 0 for remark up to bit 6
    // for inTimeWindow.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for this key throws instead of keeping the default; a repeated key
        // overwrites the earlier value.
        0 -> {
          // remark
          remark = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("remark", "remark",
              reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          // centPerCoin
          centPerCoin = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("centPerCoin",
              "cent_per_coin", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          // feeRate
          feeRate = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("feeRate",
              "fee_rate", reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          // minCoin
          minCoin = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("minCoin",
              "min_coin", reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          // maxCoin
          maxCoin = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("maxCoin",
              "max_coin", reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          // timeWindow
          timeWindow = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timeWindow",
              "time_window", reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          // inTimeWindow
          inTimeWindow = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("inTimeWindow",
              "in_time_window", reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unknown keys are consumed together with their whole value so the reader stays aligned
          // on the next name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffff80 means bits 0 through 6 were all cleared, so every key appeared and the !!
    // assertions below cannot fail.
    if (mask0 == 0xffffff80.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return WithdrawalSettingsDto(
        remark = remark!!,
        centPerCoin = centPerCoin!!,
        feeRate = feeRate!!,
        minCoin = minCoin!!,
        maxCoin = maxCoin!!,
        timeWindow = timeWindow!!,
        inTimeWindow = inTimeWindow!!
      )
    } else {
      // Reflectively invoke the synthetic constructor
      val localConstructorRef = this.constructorRef
          ?: WithdrawalSettingsDto::class.java.getDeclaredConstructor(String::class.java,
          Int::class.javaPrimitiveType, Double::class.javaPrimitiveType, Long::class.javaPrimitiveType,
          Long::class.javaPrimitiveType, String::class.java, Boolean::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
      // Set mask bits tell the constructor which parameters to replace with their declared
      // defaults; for example, reading only remark and fee_rate leaves mask0 at 0xfffffffa, so the
      // other five parameters take defaults.
      return localConstructorRef.newInstance(
          remark,                 // p1: String
          centPerCoin,            // p2: Int
          feeRate,                // p3: Double
          minCoin,                // p4: Long
          maxCoin,                // p5: Long
          timeWindow,             // p6: String
          inTimeWindow,           // p7: Boolean
          mask0,                  // p8: Int
          null                    // p9: DefaultConstructorMarker
      )
    }
  }

  /**
   * Writes every key, including ones equal to their defaults; a null value throws unless this
   * adapter is wrapped with nullSafe.
   */
  public override fun toJson(writer: JsonWriter, value_: WithdrawalSettingsDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("remark")
    stringAdapter.toJson(writer, value_.remark)
    writer.name("cent_per_coin")
    intAdapter.toJson(writer, value_.centPerCoin)
    writer.name("fee_rate")
    doubleAdapter.toJson(writer, value_.feeRate)
    writer.name("min_coin")
    longAdapter.toJson(writer, value_.minCoin)
    writer.name("max_coin")
    longAdapter.toJson(writer, value_.maxCoin)
    writer.name("time_window")
    stringAdapter.toJson(writer, value_.timeWindow)
    writer.name("in_time_window")
    booleanAdapter.toJson(writer, value_.inTimeWindow)
    writer.endObject()
  }
}
