/*
 * Converts invitee JSON objects to and from InviteeDto with Moshi, matching keys by their position
 * in a fixed name table. fromJson keeps each field in a local and clears a bit in mask0 for each
 * defaulted field it reads. When every defaulted field was present it calls the plain constructor;
 * otherwise it uses the Kotlin defaults constructor, found by reflection and cached in
 * constructorRef. The long and string delegate adapters are resolved once from Moshi and shared by
 * all fields of their type.
 */
package com.galradex.app.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class InviteeDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<InviteeDto>() {
    /**
     * selectName returns a matched key's index in this table, or -1, so this order must match the
     * when branches in fromJson: id is 0 and total_commission_cent is 4.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id",
            "nickname", "avatar_url", "created_at", "total_commission_cent")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
            emptySet(), "id")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "nickname")

    @Volatile
    private var constructorRef: Constructor<InviteeDto>? = null

    /**
     * Capacity 32 is the exact length of GeneratedJsonAdapter(InviteeDto): 21 + 10 + 1 characters.
     */
    override fun toString(): String = buildString(32) {
            append("GeneratedJsonAdapter(").append("InviteeDto").append(')') }

    override fun fromJson(reader: JsonReader): InviteeDto {
        var id: Long? = null
        var nickname: String? = null
        var avatarUrl: String? = null
        var createdAt: String? = null
        // Starts at 0L rather than null so that, when the key is absent, the reflective path still
        // passes a boxed value for the primitive long parameter; newInstance rejects null for a
        // primitive.
        var totalCommissionCent: Long? = 0L
        // All bits start set, which means "use the default"; reading a key clears bit 1 for
        // nickname, bit 2 for avatar_url and bit 4 for total_commission_cent, matching their
        // parameter positions.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = longAdapter.fromJson(reader)
                    if (id == null) {
                        // An explicit JSON null fails at once, while an absent id is only detected
                        // after the object ends.
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                }
                1 -> {
                    nickname = stringAdapter.fromJson(reader)
                    if (nickname == null) {
                        throw Util.unexpectedNull("nickname", "nickname", reader)
                    }
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    avatarUrl = stringAdapter.fromJson(reader)
                    if (avatarUrl == null) {
                        throw Util.unexpectedNull("avatarUrl", "avatar_url", reader)
                    }
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    createdAt = stringAdapter.fromJson(reader)
                    if (createdAt == null) {
                        throw Util.unexpectedNull("createdAt", "created_at", reader)
                    }
                }
                4 -> {
                    totalCommissionCent = longAdapter.fromJson(reader)
                    if (totalCommissionCent == null) {
                        throw Util.unexpectedNull("totalCommissionCent",
                                "total_commission_cent", reader)
                    }
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // This is -1 with bits 1, 2 and 4 cleared: -1 - 2 - 4 - 16 = 0xffffffe9. If
        // total_commission_cent is absent, mask0 ends at 0xfffffff9 and the reflective branch runs
        // instead.
        if (mask0 == 0xffffffe9.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return InviteeDto(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                nickname = nickname!!,
                avatarUrl = avatarUrl!!,
                createdAt = createdAt ?: throw Util.missingProperty("createdAt", "created_at", reader),
                totalCommissionCent = totalCommissionCent!!
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST", "RedundantSuppression")
            val localConstructor: Constructor<InviteeDto> = this.constructorRef ?:
                    InviteeDto::class.java.getDeclaredConstructor(
                    Long::class.javaPrimitiveType,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Long::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            // The defaults constructor reads mask0 and uses declared defaults wherever a bit is
            // still set, so a null nickname or the 0L placeholder is ignored there; id and
            // created_at never clear a bit, so they are checked for presence here instead.
            return localConstructor.newInstance(
                id ?: throw Util.missingProperty("id", "id", reader),
                nickname,
                avatarUrl,
                createdAt ?: throw Util.missingProperty("createdAt", "created_at", reader),
                totalCommissionCent,
                mask0,
                 /* DefaultConstructorMarker */ null
            )
        }
    }

    /**
     * Writes all five keys in options order; a null InviteeDto is rejected instead of being
     * written as JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: InviteeDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value_.id)
        writer.name("nickname")
        stringAdapter.toJson(writer, value_.nickname)
        writer.name("avatar_url")
        stringAdapter.toJson(writer, value_.avatarUrl)
        writer.name("created_at")
        stringAdapter.toJson(writer, value_.createdAt)
        writer.name("total_commission_cent")
        longAdapter.toJson(writer, value_.totalCommissionCent)
        writer.endObject()
    }
}
