/*
 * Converts WalletDto to and from JSON with Moshi, using one shared Long adapter for all four keys.
 * No parameter has a default, so fromJson needs no bit mask or reflective constructor. It collects
 * the values in any order, skips unknown keys, and then calls the constructor directly, failing if
 * any key is missing. toJson writes the four keys in the order of options.
 */
package com.galradex.app.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class WalletDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<WalletDto>() {
    /**
     * The indices that selectName returns for this list must match when branches 0 to 3.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("user_id",
            "coin_balance", "coin_total_recharged", "coin_total_consumed")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
            emptySet(), "userId")

    override fun toString(): String = "GeneratedJsonAdapter(WalletDto)"

    override fun fromJson(reader: JsonReader): WalletDto {
        var userId: Long? = null
        var coinBalance: Long? = null
        var coinTotalRecharged: Long? = null
        var coinTotalConsumed: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit null throws here. A repeated key simply overwrites the earlier
                    // value, so the last occurrence wins.
                    userId = longAdapter.fromJson(reader)
                    if (userId == null) {
                        throw Util.unexpectedNull("userId", "user_id", reader)
                    }
                }
                1 -> {
                    coinBalance = longAdapter.fromJson(reader)
                    if (coinBalance == null) {
                        throw Util.unexpectedNull("coinBalance", "coin_balance", reader)
                    }
                }
                2 -> {
                    coinTotalRecharged = longAdapter.fromJson(reader)
                    if (coinTotalRecharged == null) {
                        throw Util.unexpectedNull("coinTotalRecharged",
                            "coin_total_recharged", reader)
                    }
                }
                3 -> {
                    coinTotalConsumed = longAdapter.fromJson(reader)
                    if (coinTotalConsumed == null) {
                        throw Util.unexpectedNull("coinTotalConsumed",
                            "coin_total_consumed", reader)
                    }
                }
            }
        }
        reader.endObject()
        // Each ?: throws missingProperty for the first absent key in parameter order. For example,
        // JSON with only user_id reports coin_balance as missing.
        return WalletDto(
            userId = userId ?: throw Util.missingProperty("userId", "user_id", reader),
            coinBalance = coinBalance ?: throw Util.missingProperty("coinBalance",
                "coin_balance", reader),
            coinTotalRecharged = coinTotalRecharged ?:
                    throw Util.missingProperty("coinTotalRecharged", "coin_total_recharged",
                    reader),
            coinTotalConsumed = coinTotalConsumed ?:
                    throw Util.missingProperty("coinTotalConsumed", "coin_total_consumed", reader)
        )
    }

    /**
     * A null wallet is rejected rather than written as JSON null. Every field is a non-null Long,
     * so all four keys are always written.
     */
    override fun toJson(writer: JsonWriter, value_: WalletDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("user_id")
        longAdapter.toJson(writer, value_.userId)
        writer.name("coin_balance")
        longAdapter.toJson(writer, value_.coinBalance)
        writer.name("coin_total_recharged")
        longAdapter.toJson(writer, value_.coinTotalRecharged)
        writer.name("coin_total_consumed")
        longAdapter.toJson(writer, value_.coinTotalConsumed)
        writer.endObject()
    }
}
