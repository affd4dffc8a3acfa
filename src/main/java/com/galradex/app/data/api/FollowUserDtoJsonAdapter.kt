/*
 * Converts FollowUserDto values to and from JSON objects with seven snake_case keys, passing each
 * value to a Moshi adapter for its type. fromJson reads keys in any order into local variables and
 * clears one bit of mask0 for each key it sees. The final mask decides between calling the primary
 * constructor directly and reflectively calling the Kotlin synthetic defaults constructor, which
 * is cached in constructorRef. toJson writes all seven keys in a fixed order and rejects a null
 * value.
 */
package com.galradex.app.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class FollowUserDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<FollowUserDto>() {
    /**
     * The index of a name in this list is what selectName returns, and it picks the when branch
     * below; names not in the list give -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "uuid",
        "nickname", "avatar_url", "bio", "level", "is_following")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
        emptySet(), "id")

    /**
     * One String adapter is shared by uuid, nickname, avatar_url and bio.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "uuid")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "level")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "isFollowing")

    @Volatile
    private var constructorRef: Constructor<FollowUserDto>? = null

    /**
     * Capacity 35 is exactly the length of the resulting text.
     */
    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("FollowUserDto").append(')')
    }

    override fun fromJson(reader: JsonReader): FollowUserDto {
        // Primitives start at zero values; if a key is absent, the value passed is ignored because
        // its mask bit stays set.
        var id_: Long = 0L
        var uuid_: String? = null
        var nickname_: String? = null
        var avatarUrl_: String? = null
        var bio_: String? = null
        var level_: Int = 0
        var isFollowing_: Boolean = false

        // Every bit starts set, and bits 0 to 6 follow the key order in options; a cleared bit
        // means that key was read. A key repeated in the JSON overwrites its value and clears the
        // same bit again.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null for any key throws instead of falling back to a default.
                    id_ = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                        reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    uuid_ = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uuid",
                        "uuid", reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    // $mask: nickname was declared non-nullable
                    nickname_ = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("nickname",
                        "nickname", reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    // $mask: avatarUrl was declared non-nullable
                    avatarUrl_ = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("avatarUrl", "avatar_url", reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    // $mask: bio was declared non-nullable
                    bio_ = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bio", "bio", reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    // $mask: level was declared non-nullable
                    level_ = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("level", "level", reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    // $mask: isFollowing was declared non-nullable
                    isFollowing_ = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isFollowing", "is_following", reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
            }
        }
        reader.endObject()
        // 0xffffff80 means bits 0 to 6 are all cleared, so all seven keys were present. Example:
        // JSON lacking only bio leaves bit 4 set, so mask0 is 0xffffff90 and the reflective branch
        // supplies bio's default.
        if (mask0 == 0xffffff80.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return FollowUserDto(
                id = id_,
                uuid = uuid_!!,
                nickname = nickname_!!,
                avatarUrl = avatarUrl_!!,
                bio = bio_!!,
                level = level_,
                isFollowing = isFollowing_
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST", "RemoveExplicitTypeArguments")
            val localConstructor: Constructor<FollowUserDto> = constructorRef
                    ?: FollowUserDto::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
                        String::class.java, String::class.java, String::class.java, String::class.java,
                        Int::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
            // The arguments follow the synthetic signature: the seven values, then the mask saying
            // which ones take defaults, then null for the marker parameter.
            return localConstructor.newInstance(id_, uuid_, nickname_, avatarUrl_,
                bio_, level_, isFollowing_, mask0,
                null)
        }
    }

    /**
     * Keys are always written under their snake_case JSON names and in this fixed order, whatever
     * order they were read in.
     */
    override fun toJson(writer: JsonWriter, value: FollowUserDto?) {
        if (value === null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value.id)
        writer.name("uuid")
        stringAdapter.toJson(writer, value.uuid)
        writer.name("nickname")
        stringAdapter.toJson(writer, value.nickname)
        writer.name("avatar_url")
        stringAdapter.toJson(writer, value.avatarUrl)
        writer.name("bio")
        stringAdapter.toJson(writer, value.bio)
        writer.name("level")
        intAdapter.toJson(writer, value.level)
        writer.name("is_following")
        booleanAdapter.toJson(writer, value.isFollowing)
        writer.endObject()
    }
}
