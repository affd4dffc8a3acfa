/*
 * Converts LinkFortyInstallInfo to and from JSON with Moshi, delegating each value to a per-type
 * adapter built once from the Moshi instance. Reading records in a bit mask which of the five
 * properties appeared. When all five appear, the primary constructor is called; otherwise a cached
 * reflective constructor fills in the declared defaults. Writing emits all five names in a fixed
 * order and rejects a null root value.
 */
package com.galradex.app.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class LinkFortyInstallInfoJsonAdapter(moshi: Moshi) : JsonAdapter<LinkFortyInstallInfo>() {
    /**
     * selectName returns indexes in this order, so the when branches in fromJson must keep the
     * same numbering.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("installId", "attributed", "confidenceScore", "matchedFactors",
            "deepLinkData")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "installId")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "attributed")

    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "confidenceScore")

    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
            "matchedFactors")

    private val nullableLinkFortyDeepLinkDataAdapter: JsonAdapter<LinkFortyDeepLinkData?> =
        moshi.adapter(LinkFortyDeepLinkData::class.java, emptySet(), "deepLinkData")

    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("LinkFortyInstallInfo").append(')') }

    /**
     * It is looked up on the first read that lacks some property and reused afterwards. Concurrent
     * first reads may each look it up, and whichever reference is stored is used later.
     */
    @Volatile
    private var constructorRef: Constructor<LinkFortyInstallInfo>? = null

    override fun fromJson(reader: JsonReader): LinkFortyInstallInfo? {
        var installId: String? = null
        var attributed: Boolean? = null
        var confidenceScore: Int? = null
        var matchedFactors: List<String>? = null
        var deepLinkData: LinkFortyDeepLinkData? = null
        // The mask starts with every bit set, and each property read clears its own bit, from
        // installId 0x1 through deepLinkData 0x10. A bit still set later means the property was
        // absent and takes its default. A key present with a JSON null still clears its bit.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // A duplicate key overwrites the earlier value. A missing key leaves its variable
            // null.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    installId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    attributed = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    confidenceScore = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    matchedFactors = nullableListOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8.inv()
                }
                4 -> {
                    deepLinkData = nullableLinkFortyDeepLinkDataAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }
            }
        }
        reader.endObject()
        // With all five bits cleared, the mask is 0xffffffe0, which is -32. For example, if only
        // installId and attributed are present, bits 0x4, 0x8 and 0x10 stay set, giving -4, so the
        // defaults path runs.
        return if (mask0 == 0xffffffe0.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            LinkFortyInstallInfo(
                installId = installId,
                attributed = attributed,
                confidenceScore = confidenceScore,
                matchedFactors = matchedFactors,
                deepLinkData = deepLinkData
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            val localConstructor: Constructor<LinkFortyInstallInfo> = this.constructorRef ?:
                LinkFortyInstallInfo::class.java.getDeclaredConstructor(String::class.java,
                        Boolean::class.javaObjectType, Int::class.javaObjectType, List::class.java,
                        LinkFortyDeepLinkData::class.java, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The mask tells the defaults constructor which arguments to replace with their
            // declared defaults, and the trailing null fills the marker parameter.
            localConstructor.newInstance(
                installId,
                attributed,
                confidenceScore,
                matchedFactors,
                deepLinkData,
                mask0,
                null
            )
        }
    }

    /**
     * Every property name is written even when its value is null. The null goes to the nullable
     * adapter, and whether it appears in the output depends on the writer's null setting.
     */
    override fun toJson(writer: JsonWriter, value_: LinkFortyInstallInfo?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("installId")
        nullableStringAdapter.toJson(writer, value_.installId)
        writer.name("attributed")
        nullableBooleanAdapter.toJson(writer, value_.attributed)
        writer.name("confidenceScore")
        nullableIntAdapter.toJson(writer, value_.confidenceScore)
        writer.name("matchedFactors")
        nullableListOfStringAdapter.toJson(writer, value_.matchedFactors)
        writer.name("deepLinkData")
        nullableLinkFortyDeepLinkDataAdapter.toJson(writer, value_.deepLinkData)
        writer.endObject()
    }
}
