/*
 * Converts OrderDto to and from JSON. fromJson reads keys in any order into locals and records in
 * a bitmask which defaulted properties were seen. It then builds the object through the plain
 * constructor, or, when some were absent, through Kotlin's synthetic defaults constructor, which
 * it finds by reflection and caches. toJson writes all nine keys in a fixed order.
 */
package com.galradex.app.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Moshi [JsonAdapter] for [OrderDto].
 */
class OrderDtoJsonAdapter(moshi: Moshi) : JsonAdapter<OrderDto>() {

    /**
     * This key order fixes the indexes that selectName returns, and the when branches in fromJson
     * depend on them; reordering one without the other maps values to the wrong property.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "id", "order_no", "biz_type", "biz_ref", "amount_cent",
            "pay_channel", "status", "created_at", "paid_at",
        )

    /**
     * Shared by id and amountCent; it yields null for a JSON null, which fromJson turns into an
     * error for both.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "id")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "orderNo")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "status")

    /**
     * Looked up on the first fromJson call that lacks a defaulted key and reused after that;
     * Volatile makes the stored reference visible to other threads.
     */
    @Volatile private var constructorRef: Constructor<OrderDto>? = null

    @Suppress("DEPRECATION")
    override fun fromJson(reader: JsonReader): OrderDto? {
        var id: Long? = null
        var orderNo: String? = null
        var bizType: String? = null
        var bizRef: String? = null
        // Because these two start at zero and are only reassigned to non-null values, they are
        // never null, so the !! and ?: below never fire.
        var amountCent: Long? = 0L
        var payChannel: String? = null
        var status: Int? = 0
        var createdAt: String? = null
        var paidAt: String? = null
        // All bits start set; each defaulted property that appears clears its own bit, from 0x2
        // for orderNo through 0x100 for paidAt. Bit 0 belongs to id, which has no default, so it
        // is never cleared.
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns -1 for any key not in options; that branch skips both the name
            // and its value, so extra fields are ignored.
            when (reader.selectName(options)) {
                // An explicit null for id, amount_cent or status throws at once, while a null for
                // a string key is stored and still counts as present.
                0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> { orderNo = nullableStringAdapter.fromJson(reader); mask = mask and 0x2.inv() }
                2 -> { bizType = nullableStringAdapter.fromJson(reader); mask = mask and 0x4.inv() }
                3 -> { bizRef = nullableStringAdapter.fromJson(reader); mask = mask and 0x8.inv() }
                4 -> { amountCent = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("amountCent", "amount_cent", reader); mask = mask and 0x10.inv() }
                5 -> { payChannel = nullableStringAdapter.fromJson(reader); mask = mask and 0x20.inv() }
                6 -> { status = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status", reader); mask = mask and 0x40.inv() }
                7 -> { createdAt = nullableStringAdapter.fromJson(reader); mask = mask and 0x80.inv() }
                8 -> { paidAt = nullableStringAdapter.fromJson(reader); mask = mask and 0x100.inv() }
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()

        // -511 is -1 with bits 1 through 8 cleared, meaning every defaulted key appeared. For
        // example, JSON with only id and status gives mask -65, so control falls through to the
        // reflective path.
        if (mask == -511) {
            // All defaulted properties were present: call the primary constructor directly
            return OrderDto(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                orderNo = orderNo,
                bizType = bizType,
                bizRef = bizRef,
                amountCent = amountCent!!,
                payChannel = payChannel,
                status = status!!,
                createdAt = createdAt,
                paidAt = paidAt,
            )
        }

        // The parameter list mirrors the synthetic constructor Kotlin emits for default arguments:
        // the nine properties, then an Int bitmask, then a marker type.
        val ctor = constructorRef ?: OrderDto::class.java.getDeclaredConstructor(
            Long::class.javaPrimitiveType,
            String::class.java, String::class.java, String::class.java,
            Long::class.javaPrimitiveType,
            String::class.java,
            Int::class.javaPrimitiveType,
            String::class.java, String::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER,
        ).also { constructorRef = it }

        // The synthetic constructor uses the declared default for every parameter whose mask bit
        // is set, so absent string keys become null and an absent amount or status becomes zero;
        // id is still checked here because it has no default to fall back on.
        return ctor.newInstance(
            id ?: throw Util.missingProperty("id", "id", reader),
            orderNo, bizType, bizRef,
            amountCent ?: 0L,
            payChannel,
            status ?: 0,
            createdAt, paidAt,
            mask, null,
        )
    }

    /**
     * A null value is rejected; callers that need null output must wrap the adapter with
     * nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: OrderDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Every key is written each time; for a null string the adapter emits JSON null, which the
        // writer drops together with its name unless serializeNulls is on.
        writer.name("id"); longAdapter.toJson(writer, value.id)
        writer.name("order_no"); nullableStringAdapter.toJson(writer, value.orderNo)
        writer.name("biz_type"); nullableStringAdapter.toJson(writer, value.bizType)
        writer.name("biz_ref"); nullableStringAdapter.toJson(writer, value.bizRef)
        writer.name("amount_cent"); longAdapter.toJson(writer, value.amountCent)
        writer.name("pay_channel"); nullableStringAdapter.toJson(writer, value.payChannel)
        writer.name("status"); intAdapter.toJson(writer, value.status)
        writer.name("created_at"); nullableStringAdapter.toJson(writer, value.createdAt)
        writer.name("paid_at"); nullableStringAdapter.toJson(writer, value.paidAt)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(OrderDto)"
}
