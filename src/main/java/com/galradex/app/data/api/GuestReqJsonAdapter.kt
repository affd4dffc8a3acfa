/*
 * Converts GuestReq to and from a JSON object with five snake_case keys, all read and written
 * through one String adapter. fromJson requires device_id and platform and throws if either is
 * missing or null. It records the three defaulted keys in mask0. When all three were present it
 * calls the primary constructor; otherwise it reflectively calls the synthetic defaults
 * constructor, cached in constructorRef, so absent keys take their declared defaults.
 */
package com.galradex.app.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class GuestReqJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<GuestReq>() {
    private val options: JsonReader.Options = JsonReader.Options.of("device_id", "platform",
        "device_model", "os_version", "share_code")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "deviceId")

    @Volatile
    private var constructorRef: Constructor<GuestReq>? = null

    override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("GuestReq").append(')')
    }

    override fun fromJson(reader: JsonReader): GuestReq {
        var deviceId_: String? = null
        var platform_: String? = null
        var deviceModel_: String? = null
        var osVersion_: String? = null
        var shareCode_: String? = null

        // Only bits 2, 3 and 4 (device_model, os_version, share_code) are ever cleared; bits 0 and
        // 1 stay set because deviceId and platform have no defaults.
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
                    // $mask: deviceId was declared non-nullable
                    deviceId_ = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceId", "device_id", reader)
                }
                1 -> {
                    // $mask: platform was declared non-nullable
                    platform_ = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("platform", "platform", reader)
                }
                2 -> {
                    // An explicit JSON null throws even though deviceModel has a default; the
                    // default is used only when the key is absent.
                    deviceModel_ = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceModel", "device_model", reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    osVersion_ = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("osVersion", "os_version", reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    shareCode_ = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("shareCode", "share_code", reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
            }
        }
        reader.endObject()
        // 0xffffffe3 is all bits set except 2, 3 and 4. Example: JSON with only device_id,
        // platform and os_version gives 0xfffffff7, with bits 2 and 4 set, so the reflective
        // branch supplies defaults for deviceModel and shareCode.
        if (mask0 == 0xffffffe3.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            @Suppress("UNCHECKED_CAST")
            return GuestReq(
                deviceId = deviceId_ ?: throw Util.missingProperty("deviceId", "device_id",
                    reader),
                platform = platform_ ?: throw Util.missingProperty("platform", "platform", reader),
                deviceModel = deviceModel_!!,
                osVersion = osVersion_!!,
                shareCode = shareCode_!!
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST", "RemoveExplicitTypeArguments")
            val localConstructor: Constructor<GuestReq> = constructorRef ?:
        GuestReq::class.java.getDeclaredConstructor(String::class.java, String::class.java,
            String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
            // A missing deviceId or platform is also checked here, before construction; the nulls
            // held for absent optional keys are ignored because their mask bits are set.
            return localConstructor.newInstance(
                deviceId_ ?: throw Util.missingProperty("deviceId", "device_id", reader),
                platform_ ?: throw Util.missingProperty("platform", "platform", reader),
                deviceModel_,
                osVersion_,
                shareCode_,
                mask0,
                null
            )
        }
    }

    /**
     * All five keys are always written, including empty-string defaults; a null value throws.
     */
    override fun toJson(writer: JsonWriter, value: GuestReq?) {
        if (value === null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("device_id")
        stringAdapter.toJson(writer, value.deviceId)
        writer.name("platform")
        stringAdapter.toJson(writer, value.platform)
        writer.name("device_model")
        stringAdapter.toJson(writer, value.deviceModel)
        writer.name("os_version")
        stringAdapter.toJson(writer, value.osVersion)
        writer.name("share_code")
        stringAdapter.toJson(writer, value.shareCode)
        writer.endObject()
    }
}
