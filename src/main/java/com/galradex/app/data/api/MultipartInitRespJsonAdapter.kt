/*
 * Converts MultipartInitResp to and from JSON with Moshi, handing each value to a shared String or
 * Long adapter. fromJson walks the object once, keeping the last value seen for each key, and then
 * builds the result. Required keys that are null fail as soon as they are read, and keys that are
 * absent fail after the object is consumed. Whether expire was present decides between the plain
 * constructor and a reflective call to the Kotlin default-arguments constructor, whose lookup is
 * cached in constructorRef.
 */
package com.galradex.app.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MultipartInitRespJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MultipartInitResp>() {

    /**
     * Index order here must match the when branches in fromJson: 0 object_key, 1 upload_id, 2
     * chunk_size, 3 expire.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "object_key",
        "upload_id",
        "chunk_size",
        "expire",
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "objectKey",
    )

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(
        Long::class.java,
        emptySet(),
        "chunkSize",
    )

    /**
     * Cached reflective constructor; a race between threads only repeats the lookup, since each
     * stores an equal result.
     */
    @Volatile
    private var constructorRef: Constructor<MultipartInitResp>? = null

    /**
     * Capacity 39 is the exact length of GeneratedJsonAdapter(MultipartInitResp).
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("MultipartInitResp").append(')')
    }

    override fun fromJson(reader: JsonReader): MultipartInitResp {
        var objectKey: String? = null
        var uploadId: String? = null
        var chunkSize: Long? = null
        var expire: Long = 0L
        // All bits set means every defaulted parameter takes its default; clearing bit 3 (the
        // fourth parameter, expire) marks it as supplied.
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> objectKey = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("objectKey", "object_key", reader)

                1 -> uploadId = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("uploadId", "upload_id", reader)

                2 -> chunkSize = longAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("chunkSize", "chunk_size", reader)

                3 -> {
                    expire = longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("expire", "expire", reader)
                    // Clears only bit 3, so -1 becomes 0xFFFFFFF7; plain assignment works because
                    // expire is the only defaulted field.
                    mask = 0xFFFFFFF7.toInt()
                }
            }
        }
        reader.endObject()

        // Example: with "expire":600 the mask is 0xFFFFFFF7 and the plain constructor runs;
        // without expire the mask stays -1 and the reflective path below applies the default 0.
        if (mask == 0xFFFFFFF7.toInt()) {
            return MultipartInitResp(
                objectKey = objectKey ?: throw Util.missingProperty("objectKey", "object_key", reader),
                uploadId = uploadId ?: throw Util.missingProperty("uploadId", "upload_id", reader),
                chunkSize = chunkSize ?: throw Util.missingProperty("chunkSize", "chunk_size", reader),
                expire = expire,
            )
        }

        val localConstructor = constructorRef ?: MultipartInitResp::class.java.getDeclaredConstructor(
            String::class.java,
            String::class.java,
            Long::class.javaPrimitiveType,
            Long::class.javaPrimitiveType,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER,
        ).also { constructorRef = it }

        // The expire argument is ignored here because bit 3 of mask is set; the trailing null
        // fills the marker parameter.
        return localConstructor.newInstance(
            objectKey ?: throw Util.missingProperty("objectKey", "object_key", reader),
            uploadId ?: throw Util.missingProperty("uploadId", "upload_id", reader),
            chunkSize ?: throw Util.missingProperty("chunkSize", "chunk_size", reader),
            expire,
            mask,
            null,
        )
    }

    override fun toJson(writer: JsonWriter, value_: MultipartInitResp?) {
        value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        // Writes all four keys in a fixed order, including expire when it is 0.
        writer.beginObject()
        writer.name("object_key")
        stringAdapter.toJson(writer, value_.objectKey)
        writer.name("upload_id")
        stringAdapter.toJson(writer, value_.uploadId)
        writer.name("chunk_size")
        longAdapter.toJson(writer, value_.chunkSize)
        writer.name("expire")
        longAdapter.toJson(writer, value_.expire)
        writer.endObject()
    }
}
