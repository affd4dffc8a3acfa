/*
 * Converts PromotionCommissionDto to and from a JSON object with snake_case keys for its nine
 * properties, using Moshi's shared adapters for Long, String and Double values. fromJson reads the
 * object key by key into nullable locals. After the object closes, it checks that every required
 * value arrived and builds the DTO. It uses the ordinary constructor when invitee_nickname was
 * read, and otherwise the synthetic constructor that fills in defaults. toJson writes the same
 * nine keys back in a fixed order, and the only state kept between calls is the cached reflective
 * constructor.
 */
package com.galradex.app.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PromotionCommissionDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PromotionCommissionDto>() {
    /**
     * The order of names here fixes the indices selectName returns, so branch 0 is id and branch 8
     * is created_at; adding or reordering a name means renumbering the when branches to match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id",
            "invitee_id", "invitee_nickname", "order_id", "source_coin", "source_cent",
            "commission_cent", "share_rate", "created_at")

    /**
     * This one adapter is reused for all six Long properties, not only id.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
            emptySet(), "id")

    /**
     * Shared by inviteeNickname and createdAt.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "inviteeNickname")

    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType,
            emptySet(), "shareRate")

    @Volatile
    private var constructorRef: Constructor<PromotionCommissionDto>? = null

    override fun toString(): String = "GeneratedJsonAdapter(PromotionCommissionDto)"

    @Suppress("DEPRECATION")
    override fun fromJson(reader: JsonReader): PromotionCommissionDto {
        // Each local starts as null, so after the loop null means the key never appeared; a key
        // seen twice keeps its last value.
        var id: Long? = null
        var inviteeId: Long? = null
        var orderId: Long? = null
        var sourceCoin: Long? = null
        var sourceCent: Long? = null
        var commissionCent: Long? = null
        var createdAt: String? = null
        var inviteeNickname: String? = null
        var shareRate: Double? = null
        // Bitmask for the synthetic constructor, where a set bit i asks it to use the default for
        // parameter i; starting at -1 sets every bit, and only bit 2 (inviteeNickname, the third
        // parameter) is ever cleared.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName gives the key's index in options, or -1 for a key not listed there.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = longAdapter.fromJson(reader)
                    // An explicit JSON null for a required field fails at once, before the rest of
                    // the object is read, instead of counting as absent.
                    if (id == null) {
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                }
                1 -> {
                    inviteeId = longAdapter.fromJson(reader)
                    if (inviteeId == null) {
                        throw Util.unexpectedNull("inviteeId", "invitee_id", reader)
                    }
                }
                2 -> {
                    inviteeNickname = stringAdapter.fromJson(reader)
                    if (inviteeNickname == null) {
                        throw Util.unexpectedNull("inviteeNickname", "invitee_nickname", reader)
                    }
                    // Clearing bit 2 gives -1 minus 4, which is -5 or 0xFFFFFFFB, and marks
                    // inviteeNickname as supplied; plain assignment gives the same result as
                    // masking because no other bit ever changes.
                    mask0 = 0xFFFFFFFB.toInt()
                }
                3 -> {
                    orderId = longAdapter.fromJson(reader)
                    if (orderId == null) {
                        throw Util.unexpectedNull("orderId", "order_id", reader)
                    }
                }
                4 -> {
                    sourceCoin = longAdapter.fromJson(reader)
                    if (sourceCoin == null) {
                        throw Util.unexpectedNull("sourceCoin", "source_coin", reader)
                    }
                }
                5 -> {
                    sourceCent = longAdapter.fromJson(reader)
                    if (sourceCent == null) {
                        throw Util.unexpectedNull("sourceCent", "source_cent", reader)
                    }
                }
                6 -> {
                    commissionCent = longAdapter.fromJson(reader)
                    if (commissionCent == null) {
                        throw Util.unexpectedNull("commissionCent", "commission_cent", reader)
                    }
                }
                7 -> {
                    shareRate = doubleAdapter.fromJson(reader)
                    if (shareRate == null) {
                        throw Util.unexpectedNull("shareRate", "share_rate", reader)
                    }
                }
                8 -> {
                    createdAt = stringAdapter.fromJson(reader)
                    if (createdAt == null) {
                        throw Util.unexpectedNull("createdAt", "created_at", reader)
                    }
                }
            }
        }
        reader.endObject()
        // Equality with 0xFFFFFFFB means invitee_nickname was read and non-null, so the cast below
        // holds; required keys that never appeared still throw missingProperty.
        if (mask0 == 0xFFFFFFFB.toInt()) {
            // All parameters with defaults are set, invoke the constructor.
            return PromotionCommissionDto(
                    id = id ?: throw Util.missingProperty("id", "id", reader),
                    inviteeId = inviteeId ?: throw Util.missingProperty("inviteeId", "invitee_id", reader),
                    inviteeNickname = inviteeNickname as String,
                    orderId = orderId ?: throw Util.missingProperty("orderId", "order_id", reader),
                    sourceCoin = sourceCoin ?: throw Util.missingProperty("sourceCoin", "source_coin", reader),
                    sourceCent = sourceCent ?: throw Util.missingProperty("sourceCent", "source_cent", reader),
                    commissionCent = commissionCent ?: throw Util.missingProperty("commissionCent", "commission_cent", reader),
                    shareRate = shareRate ?: throw Util.missingProperty("shareRate", "share_rate", reader),
                    createdAt = createdAt ?: throw Util.missingProperty("createdAt", "created_at", reader)
                    )
        } else {
            // Reflectively invoke the synthetic defaults constructor.
            @Suppress("UNCHECKED_CAST")
            var localConstructorRef = this.constructorRef
            // This path is reached only when invitee_nickname was missing and mask0 is still -1;
            // the reflective lookup happens once and is reused afterwards.
            if (localConstructorRef == null) {
                localConstructorRef =
                        PromotionCommissionDto::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
                        Long::class.javaPrimitiveType, String::class.java, Long::class.javaPrimitiveType,
                        Long::class.javaPrimitiveType, Long::class.javaPrimitiveType,
                        Long::class.javaPrimitiveType, Double::class.javaPrimitiveType,
                        String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                this.constructorRef = localConstructorRef
            }
            // Arguments follow the declared parameter order, then the mask, then null for the
            // marker parameter; inviteeNickname goes in as null, and bit 2 makes the constructor
            // substitute its default.
            return localConstructorRef.newInstance(
                    id ?: throw Util.missingProperty("id", "id", reader),
                    inviteeId ?: throw Util.missingProperty("inviteeId", "invitee_id", reader),
                    inviteeNickname,
                    orderId ?: throw Util.missingProperty("orderId", "order_id", reader),
                    sourceCoin ?: throw Util.missingProperty("sourceCoin", "source_coin", reader),
                    sourceCent ?: throw Util.missingProperty("sourceCent", "source_cent", reader),
                    commissionCent ?: throw Util.missingProperty("commissionCent",
                    "commission_cent", reader),
                    shareRate ?: throw Util.missingProperty("shareRate", "share_rate", reader),
                    createdAt ?: throw Util.missingProperty("createdAt", "created_at", reader),
                    mask0,
                    null
                    )
        }
    }

    override fun toJson(writer: JsonWriter, value_: PromotionCommissionDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All nine keys are written every time, using the same names fromJson matches, so toJson
        // output reads back through fromJson.
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value_.id)
        writer.name("invitee_id")
        longAdapter.toJson(writer, value_.inviteeId)
        writer.name("invitee_nickname")
        stringAdapter.toJson(writer, value_.inviteeNickname)
        writer.name("order_id")
        longAdapter.toJson(writer, value_.orderId)
        writer.name("source_coin")
        longAdapter.toJson(writer, value_.sourceCoin)
        writer.name("source_cent")
        longAdapter.toJson(writer, value_.sourceCent)
        writer.name("commission_cent")
        longAdapter.toJson(writer, value_.commissionCent)
        writer.name("share_rate")
        doubleAdapter.toJson(writer, value_.shareRate)
        writer.name("created_at")
        stringAdapter.toJson(writer, value_.createdAt)
        writer.endObject()
    }
}
