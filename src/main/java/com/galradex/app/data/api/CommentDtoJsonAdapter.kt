/*
 * Converts CommentDto to and from JSON. fromJson reads keys in any order into locals and records
 * in an int mask which defaulted fields it has seen. If it saw all of them, it calls the ordinary
 * constructor. Otherwise it calls Kotlin's default-arguments constructor through cached
 * reflection, so the missing fields get their declared defaults. toJson writes every property back
 * under its JSON key.
 */
package com.galradex.app.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CommentDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CommentDto>() {

    /**
     * Key order fixes the index that selectName returns, and the when branches in fromJson match
     * by that index, so reordering here means reordering those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "video_id",
        "user_id",
        "parent_id",
        "root_id",
        "content",
        "like_count",
        "created_at",
        "author",
        "sub_comment_count",
        "reply_to_user",
    )

    /**
     * Shared by all five Long fields; the last argument names only the first of them.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(
        Long::class.java,
        emptySet(),
        "id",
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "content",
    )

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.java,
        emptySet(),
        "likeCount",
    )

    /**
     * Shared by author and replyToUser; its null result is stored as is, unlike the other fields,
     * which throw on null.
     */
    private val nullableAuthorBriefAdapter: JsonAdapter<AuthorBrief?> = moshi.adapter(
        AuthorBrief::class.java,
        emptySet(),
        "author",
    )

    @Volatile
    private var constructorRef: Constructor<CommentDto>? = null

    override fun fromJson(reader: JsonReader): CommentDto {
        // Required fields start null so that a missing key can be detected after the loop.
        var id: Long? = null
        var videoId: Long? = null
        var userId: Long? = null
        // These are placeholders: when a key is missing, its mask bit stays set and the
        // default-arguments constructor ignores the passed value.
        var parentId = 0L
        var rootId = 0L
        var content: String? = null
        var likeCount = 0
        var createdAt: String? = null
        var author: AuthorBrief? = null
        var subCommentCount = 0L
        var replyToUser: AuthorBrief? = null

        reader.beginObject()
        // 置位表示该参数未出现、取默认值；读到字段时清除对应位
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> { reader.skipName(); reader.skipValue() }
                // An explicit JSON null on a non-null field throws here, while an absent key
                // throws missingProperty after the loop.
                0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> videoId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("videoId", "video_id", reader)
                2 -> userId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userId", "user_id", reader)
                3 -> { parentId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("parentId", "parent_id", reader); mask = mask and 0xfffffff7.toInt() }
                4 -> { rootId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rootId", "root_id", reader); mask = mask and 0xffffffef.toInt() }
                5 -> content = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("content", "content", reader)
                6 -> { likeCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("likeCount", "like_count", reader); mask = mask and 0xffffffbf.toInt() }
                7 -> createdAt = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("createdAt", "created_at", reader)
                // An explicit null is kept and still clears the bit, so the key counts as present.
                8 -> { author = nullableAuthorBriefAdapter.fromJson(reader); mask = mask and 0xfffffeff.toInt() }
                9 -> { subCommentCount = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("subCommentCount", "sub_comment_count", reader); mask = mask and 0xfffffdff.toInt() }
                10 -> { replyToUser = nullableAuthorBriefAdapter.fromJson(reader); mask = mask and 0xfffffbff.toInt() }
            }
        }
        reader.endObject()

        // This is equal only when all six defaulted keys were read: their bits 3, 4, 6, 8, 9 and
        // 10 add up to 0x758, and -1 with those bits cleared is 0xfffff8a7.
        if (mask == 0xfffff8a7.toInt()) {
            return CommentDto(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                videoId = videoId ?: throw Util.missingProperty("videoId", "video_id", reader),
                userId = userId ?: throw Util.missingProperty("userId", "user_id", reader),
                parentId = parentId,
                rootId = rootId,
                content = content ?: throw Util.missingProperty("content", "content", reader),
                likeCount = likeCount,
                createdAt = createdAt ?: throw Util.missingProperty("createdAt", "created_at", reader),
                author = author,
                subCommentCount = subCommentCount,
                replyToUser = replyToUser,
            )
        }

        // The parameter list is the eleven properties followed by the mask and the marker that
        // Kotlin appends to its default-arguments constructor.
        val ctor = constructorRef ?: CommentDto::class.java.getDeclaredConstructor(
            Long::class.javaPrimitiveType,
            Long::class.javaPrimitiveType,
            Long::class.javaPrimitiveType,
            Long::class.javaPrimitiveType,
            Long::class.javaPrimitiveType,
            String::class.java,
            Int::class.javaPrimitiveType,
            String::class.java,
            AuthorBrief::class.java,
            Long::class.javaPrimitiveType,
            AuthorBrief::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER,
        ).also { constructorRef = it }

        // Example: JSON without like_count leaves bit 6 set (mask 0xfffff8e7), so this constructor
        // replaces the passed 0 with the declared default; missing required fields still throw.
        return ctor.newInstance(
            id ?: throw Util.missingProperty("id", "id", reader),
            videoId ?: throw Util.missingProperty("videoId", "video_id", reader),
            userId ?: throw Util.missingProperty("userId", "user_id", reader),
            parentId,
            rootId,
            content ?: throw Util.missingProperty("content", "content", reader),
            likeCount,
            createdAt ?: throw Util.missingProperty("createdAt", "created_at", reader),
            author,
            subCommentCount,
            replyToUser,
            mask,
            null,
        )
    }

    /**
     * Every one of the eleven keys is passed to the writer in fixed order, including values still
     * at their defaults.
     */
    override fun toJson(writer: JsonWriter, value_: CommentDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id"); longAdapter.toJson(writer, value_.id)
        writer.name("video_id"); longAdapter.toJson(writer, value_.videoId)
        writer.name("user_id"); longAdapter.toJson(writer, value_.userId)
        writer.name("parent_id"); longAdapter.toJson(writer, value_.parentId)
        writer.name("root_id"); longAdapter.toJson(writer, value_.rootId)
        writer.name("content"); stringAdapter.toJson(writer, value_.content)
        writer.name("like_count"); intAdapter.toJson(writer, value_.likeCount)
        writer.name("created_at"); stringAdapter.toJson(writer, value_.createdAt)
        writer.name("author"); nullableAuthorBriefAdapter.toJson(writer, value_.author)
        writer.name("sub_comment_count"); longAdapter.toJson(writer, value_.subCommentCount)
        writer.name("reply_to_user"); nullableAuthorBriefAdapter.toJson(writer, value_.replyToUser)
        writer.endObject()
    }

    /**
     * Capacity 32 is exactly the length of GeneratedJsonAdapter(CommentDto).
     */
    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("CommentDto").append(')')
    }
}
