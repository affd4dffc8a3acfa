/*
 * Converts PromotionOverviewResp to and from a JSON object with Moshi. fromJson reads the object
 * once, matching keys against a fixed list and passing each value to a shared String, Long or
 * Double adapter. It also records in a bit mask which defaulted properties it saw. If all nine
 * were seen, it calls the ordinary constructor; otherwise it calls a constructor found by
 * reflection and cached, which applies the declared defaults for absent ones. toJson writes all
 * eleven properties in a fixed order.
 */
package com.galradex.app.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PromotionOverviewRespJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<PromotionOverviewResp>() {
  /**
   * Key order fixes the index that selectName returns, so both the when branches and the mask bits
   * in fromJson depend on it.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("share_code",
      "share_url", "invitee_count", "commission_total_cent", "commission_available_cent",
      "commission_withdrawn_cent", "share_rate", "description", "withdrawal_remark",
      "withdrawal_min_cent", "withdrawal_max_cent")

  /**
   * One adapter is shared by shareCode, shareUrl, description and withdrawalRemark.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "shareCode")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "inviteeCount")

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType,
      emptySet(), "shareRate")

  @Volatile
  private var constructorRef: Constructor<PromotionOverviewResp>? = null

  /**
   * Capacity 43 is the exact length of "GeneratedJsonAdapter(PromotionOverviewResp)".
   */
  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("PromotionOverviewResp").append(')') }

  /**
   * A missing required key or any JSON null value throws, unknown keys are skipped, and a repeated
   * key keeps its last value.
   */
  override fun fromJson(reader: JsonReader): PromotionOverviewResp {
    reader.beginObject()
    var shareCode: String? = null
    var shareUrl: String? = null
    // Only the mask decides whether these starting values or the constructor's own defaults end up
    // in the object.
    var inviteeCount: Long? = 0L
    var commissionTotalCent: Long? = 0L
    var commissionAvailableCent: Long? = 0L
    var commissionWithdrawnCent: Long? = 0L
    var shareRate: Double? = 0.0
    var description: String? = null
    var withdrawalRemark: String? = null
    var withdrawalMinCent: Long? = 0L
    var withdrawalMaxCent: Long? = 0L
    // All bits start set, and reading the property at constructor position n clears bit n. A bit
    // still set at the end marks an absent property that should take its default. Bits 0 and 1 are
    // never cleared because shareCode and shareUrl have no default.
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          shareCode = stringAdapter.fromJson(reader)
          if (shareCode == null) {
            throw Util.unexpectedNull("shareCode", "share_code", reader)
          }
        }
        1 -> {
          shareUrl = stringAdapter.fromJson(reader)
          if (shareUrl == null) {
            throw Util.unexpectedNull("shareUrl", "share_url", reader)
          }
        }
        2 -> {
          inviteeCount = longAdapter.fromJson(reader)
          if (inviteeCount == null) {
            throw Util.unexpectedNull("inviteeCount", "invitee_count", reader)
          }
          // Clears bit 2, the position of inviteeCount; each later branch clears the bit for its
          // own position, up to bit 10.
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          commissionTotalCent = longAdapter.fromJson(reader)
          if (commissionTotalCent == null) {
            throw Util.unexpectedNull("commissionTotalCent", "commission_total_cent", reader)
          }
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          commissionAvailableCent = longAdapter.fromJson(reader)
          if (commissionAvailableCent == null) {
            throw Util.unexpectedNull("commissionAvailableCent", "commission_available_cent",
                reader)
          }
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          commissionWithdrawnCent = longAdapter.fromJson(reader)
          if (commissionWithdrawnCent == null) {
            throw Util.unexpectedNull("commissionWithdrawnCent", "commission_withdrawn_cent",
                reader)
          }
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          shareRate = doubleAdapter.fromJson(reader)
          if (shareRate == null) {
            throw Util.unexpectedNull("shareRate", "share_rate", reader)
          }
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          description = stringAdapter.fromJson(reader)
          if (description == null) {
            throw Util.unexpectedNull("description", "description", reader)
          }
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          withdrawalRemark = stringAdapter.fromJson(reader)
          if (withdrawalRemark == null) {
            throw Util.unexpectedNull("withdrawalRemark", "withdrawal_remark", reader)
          }
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          withdrawalMinCent = longAdapter.fromJson(reader)
          if (withdrawalMinCent == null) {
            throw Util.unexpectedNull("withdrawalMinCent", "withdrawal_min_cent", reader)
          }
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          withdrawalMaxCent = longAdapter.fromJson(reader)
          if (withdrawalMaxCent == null) {
            throw Util.unexpectedNull("withdrawalMaxCent", "withdrawal_max_cent", reader)
          }
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        -1 -> {
          // Both the name and its whole value must be consumed so the reader stands on the next
          // key.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffff803 is the starting mask with bits 2 through 10 cleared, meaning every defaulted
    // property was read, so the !! casts cannot fail. For example, if only invitee_count is
    // missing, bit 2 stays set, the mask is 0xfffff807, and control falls through to the
    // reflective path.
    if (mask0 == 0xfffff803.toInt()) {
      @Suppress("UNCHECKED_CAST") return PromotionOverviewResp(
          shareCode = shareCode ?: throw Util.missingProperty("shareCode", "share_code", reader),
          shareUrl = shareUrl ?: throw Util.missingProperty("shareUrl", "share_url", reader),
          inviteeCount = inviteeCount!!,
          commissionTotalCent = commissionTotalCent!!,
          commissionAvailableCent = commissionAvailableCent!!,
          commissionWithdrawnCent = commissionWithdrawnCent!!,
          shareRate = shareRate!!,
          description = description!!,
          withdrawalRemark = withdrawalRemark!!,
          withdrawalMinCent = withdrawalMinCent!!,
          withdrawalMaxCent = withdrawalMaxCent!!
      )
    }
    // The parameter types must match the data class's parameter order exactly: the eleven property
    // types, then an Int mask, then Moshi's constructor marker type.
    val localConstructor = this.constructorRef ?:
        PromotionOverviewResp::class.java.getDeclaredConstructor(String::class.java,
        String::class.java, Long::class.javaPrimitiveType, Long::class.javaPrimitiveType,
        Long::class.javaPrimitiveType, Long::class.javaPrimitiveType, Double::class.javaPrimitiveType,
        String::class.java, String::class.java, Long::class.javaPrimitiveType,
        Long::class.javaPrimitiveType, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // For each set bit in mask0, the constructor uses the declared default instead of the
    // placeholder passed in that slot. The final null fills the marker parameter.
    return localConstructor.newInstance(
        shareCode ?: throw Util.missingProperty("shareCode", "share_code", reader),
        shareUrl ?: throw Util.missingProperty("shareUrl", "share_url", reader),
        inviteeCount,
        commissionTotalCent,
        commissionAvailableCent,
        commissionWithdrawnCent,
        shareRate,
        description,
        withdrawalRemark,
        withdrawalMinCent,
        withdrawalMaxCent,
        mask0,
        null
    )
  }

  /**
   * A null value throws instead of being written as JSON null.
   */
  override fun toJson(writer: JsonWriter, value_: PromotionOverviewResp?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("share_code")
    stringAdapter.toJson(writer, value_.shareCode)
    writer.name("share_url")
    stringAdapter.toJson(writer, value_.shareUrl)
    writer.name("invitee_count")
    longAdapter.toJson(writer, value_.inviteeCount)
    writer.name("commission_total_cent")
    longAdapter.toJson(writer, value_.commissionTotalCent)
    writer.name("commission_available_cent")
    longAdapter.toJson(writer, value_.commissionAvailableCent)
    writer.name("commission_withdrawn_cent")
    longAdapter.toJson(writer, value_.commissionWithdrawnCent)
    writer.name("share_rate")
    doubleAdapter.toJson(writer, value_.shareRate)
    writer.name("description")
    stringAdapter.toJson(writer, value_.description)
    writer.name("withdrawal_remark")
    stringAdapter.toJson(writer, value_.withdrawalRemark)
    writer.name("withdrawal_min_cent")
    longAdapter.toJson(writer, value_.withdrawalMinCent)
    writer.name("withdrawal_max_cent")
    longAdapter.toJson(writer, value_.withdrawalMaxCent)
    writer.endObject()
  }
}
