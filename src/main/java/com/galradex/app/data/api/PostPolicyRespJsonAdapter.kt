/*
 * Converts PostPolicyResp to and from JSON objects with snake_case keys, using String, nullable
 * String and Long adapters taken from the given Moshi instance. fromJson reads fields in any order
 * and skips unknown names. It rejects a JSON null for every field except callback, and throws
 * after the object ends if a required field is missing. It then builds the result directly when
 * callback was present, or otherwise through a cached reflective constructor that supplies
 * callback's default. toJson writes all seven fields in a fixed order.
 */
package com.galradex.app.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PostPolicyRespJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PostPolicyResp>() {
    /**
     * The index of each name here is the value selectName returns, so the when branches 0 to 6
     * depend on this order, and reordering these names means renumbering those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("upload_host",
        "object_key", "policy", "signature", "oss_access", "callback", "expire")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "uploadHost")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "callback")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
        emptySet(), "expire")

    @Volatile
    private var constructorRef: Constructor<PostPolicyResp>? = null

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("PostPolicyResp").append(')') }

    override fun fromJson(reader: JsonReader): PostPolicyResp {
        var uploadHost: String? = null
        var objectKey: String? = null
        var policy: String? = null
        var signature: String? = null
        var ossAccess: String? = null
        var callback: String? = null
        var expire: Long? = null
        // Holds one bit per parameter, where a set bit means use the default, so starting at -1
        // sets every bit.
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
                    // A JSON null for a required field throws here at once, while an absent field
                    // is only caught after endObject by missingProperty.
                    uploadHost = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uploadHost",
                        "upload_host", reader)
                }
                1 -> {
                    objectKey = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("objectKey",
                        "object_key", reader)
                }
                2 -> {
                    policy = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("policy",
                        "policy", reader)
                }
                3 -> {
                    signature = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("signature",
                        "signature", reader)
                }
                4 -> {
                    ossAccess = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ossAccess",
                        "oss_access", reader)
                }
                5 -> {
                    callback = nullableStringAdapter.fromJson(reader)
                    // Clears bit 5, which matches callback as the sixth parameter, so a present
                    // callback, even an explicit JSON null, is kept rather than defaulted.
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    expire = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("expire",
                        "expire", reader)
                }
            }
        }
        reader.endObject()
        // For example, when callback is present, mask0 equals 0xffffffdf and the plain constructor
        // is used; when it is absent, mask0 stays -1 and the else branch runs.
        if (mask0 == 0xffffffdf.toInt()) {
            return PostPolicyResp(
                uploadHost = uploadHost ?: throw Util.missingProperty("uploadHost", "upload_host", reader),
                objectKey = objectKey ?: throw Util.missingProperty("objectKey", "object_key", reader),
                policy = policy ?: throw Util.missingProperty("policy", "policy", reader),
                signature = signature ?: throw Util.missingProperty("signature", "signature", reader),
                ossAccess = ossAccess ?: throw Util.missingProperty("ossAccess", "oss_access", reader),
                callback = callback,
                expire = expire ?: throw Util.missingProperty("expire", "expire", reader)
            )
        } else {
            // Looks up the constructor by the seven property types followed by the Int mask and
            // the marker type that Kotlin's defaults constructor takes.
            val localConstructor = this.constructorRef ?:
                PostPolicyResp::class.java.getDeclaredConstructor(String::class.java,
                String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, Long::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // Set bits in mask0 tell this constructor which parameters to replace with defaults;
            // only callback's bit can still be set here, which yields null.
            return localConstructor.newInstance(
                uploadHost ?: throw Util.missingProperty("uploadHost", "upload_host", reader),
                objectKey ?: throw Util.missingProperty("objectKey", "object_key", reader),
	            policy ?: throw Util.missingProperty("policy", "policy", reader),
                signature ?: throw Util.missingProperty("signature", "signature", reader),
                ossAccess ?: throw Util.missingProperty("ossAccess", "oss_access", reader),
                callback,
                expire ?: throw Util.missingProperty("expire", "expire", reader),
                mask0,
	            null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: PostPolicyResp?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("upload_host")
        stringAdapter.toJson(writer, value.uploadHost)
        writer.name("object_key")
        stringAdapter.toJson(writer, value.objectKey)
        writer.name("policy")
        stringAdapter.toJson(writer, value.policy)
        writer.name("signature")
        stringAdapter.toJson(writer, value.signature)
        writer.name("oss_access")
        stringAdapter.toJson(writer, value.ossAccess)
        writer.name("callback")
        nullableStringAdapter.toJson(writer, value.callback)
        writer.name("expire")
        longAdapter.toJson(writer, value.expire)
        writer.endObject()
    }
}
