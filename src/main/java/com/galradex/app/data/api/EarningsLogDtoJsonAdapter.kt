/*
 * Converts EarningsLogDto to and from JSON with Moshi's streaming reader and writer. fromJson
 * matches each key against a fixed table of seven names and reads its value into a nullable local,
 * using one of four shared primitive or String adapters. It builds the object only after the whole
 * JSON object has been consumed. A JSON null for a key fails at once, while an absent key fails
 * after endObject, so the two cases raise different errors. toJson writes all seven keys and
 * rejects a null value.
 */
package com.galradex.app.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("unused")
class EarningsLogDtoJsonAdapter(moshi: Moshi) : JsonAdapter<EarningsLogDto>() {
    /**
     * selectName returns the position of the matching name in this table, so the order of these
     * strings must match the when branches 0 to 6 in fromJson.
     */
    private val options = JsonReader.Options.of(
        "id",
        "author_id",
        "video_id",
        "buyer_user_id",
        "coin_amount",
        "share_rate",
        "created_at",
    )

    /**
     * This one Long adapter is reused for id, author_id, video_id and buyer_user_id.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(
        Long::class.javaPrimitiveType!!,
        emptySet(),
        "id",
    )

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.javaPrimitiveType!!,
        emptySet(),
        "coinAmount",
    )

    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(
        Double::class.javaPrimitiveType!!,
        emptySet(),
        "shareRate",
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "createdAt",
    )

    /**
     * The capacity 36 is the exact length of the result: 21 characters of prefix, 14 of the class
     * name and the closing parenthesis.
     */
    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("EarningsLogDto").append(')')
    }

    override fun fromJson(reader: JsonReader): EarningsLogDto {
        var id: Long? = null
        var authorId: Long? = null
        var videoId: Long? = null
        var buyerUserId: Long? = null
        var coinAmount: Int? = null
        var shareRate: Double? = null
        var createdAt: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A key seen twice is read twice, and the later value replaces the earlier one.
            when (reader.selectName(options)) {
                0 -> {
                    id = longAdapter.fromJson(reader)
                    if (id == null) {
                        // A JSON null is rejected here, naming both the property and its JSON key,
                        // without waiting for the missing-key checks.
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                }
                1 -> {
                    authorId = longAdapter.fromJson(reader)
                    if (authorId == null) {
                        throw Util.unexpectedNull("authorId", "author_id", reader)
                    }
                }
                2 -> {
                    videoId = longAdapter.fromJson(reader)
                    if (videoId == null) {
                        throw Util.unexpectedNull("videoId", "video_id", reader)
                    }
                }
                3 -> {
                    buyerUserId = longAdapter.fromJson(reader)
                    if (buyerUserId == null) {
                        throw Util.unexpectedNull("buyerUserId", "buyer_user_id", reader)
                    }
                }
                4 -> {
                    coinAmount = intAdapter.fromJson(reader)
                    if (coinAmount == null) {
                        throw Util.unexpectedNull("coinAmount", "coin_amount", reader)
                    }
                }
                5 -> {
                    shareRate = doubleAdapter.fromJson(reader)
                    if (shareRate == null) {
                        throw Util.unexpectedNull("shareRate", "share_rate", reader)
                    }
                }
                6 -> {
                    createdAt = stringAdapter.fromJson(reader)
                    if (createdAt == null) {
                        throw Util.unexpectedNull("createdAt", "created_at", reader)
                    }
                }
                -1 -> {
                    // Keys not in the options table are skipped along with their whole value, so
                    // extra fields do not break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // The missing-key checks run only after endObject, so every present key is read first;
        // when several keys are absent, the first one in declaration order is reported.
        reader.endObject()
        if (id == null) {
            throw Util.missingProperty("id", "id", reader)
        }
        if (authorId == null) {
            throw Util.missingProperty("authorId", "author_id", reader)
        }
        if (videoId == null) {
            throw Util.missingProperty("videoId", "video_id", reader)
        }
        if (buyerUserId == null) {
            throw Util.missingProperty("buyerUserId", "buyer_user_id", reader)
        }
        if (coinAmount == null) {
            throw Util.missingProperty("coinAmount", "coin_amount", reader)
        }
        if (shareRate == null) {
            throw Util.missingProperty("shareRate", "share_rate", reader)
        }
        if (createdAt == null) {
            throw Util.missingProperty("createdAt", "created_at", reader)
        }
        // Every local is non-null at this point, so Kotlin smart-casts each one to the
        // constructor's non-null type.
        return EarningsLogDto(
            id = id,
            authorId = authorId,
            videoId = videoId,
            buyerUserId = buyerUserId,
            coinAmount = coinAmount,
            shareRate = shareRate,
            createdAt = createdAt,
        )
    }

    /**
     * A null value throws, so callers that may hold null must wrap this adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: EarningsLogDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written under the same JSON names the reader matches, so the output of toJson
        // parses back through fromJson.
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value_.id)
        writer.name("author_id")
        longAdapter.toJson(writer, value_.authorId)
        writer.name("video_id")
        longAdapter.toJson(writer, value_.videoId)
        writer.name("buyer_user_id")
        longAdapter.toJson(writer, value_.buyerUserId)
        writer.name("coin_amount")
        intAdapter.toJson(writer, value_.coinAmount)
        writer.name("share_rate")
        doubleAdapter.toJson(writer, value_.shareRate)
        writer.name("created_at")
        stringAdapter.toJson(writer, value_.createdAt)
        writer.endObject()
    }
}
