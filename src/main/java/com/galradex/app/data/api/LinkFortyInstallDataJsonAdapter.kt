/*
 * Converts LinkFortyInstallData to and from JSON with Moshi. The six keys map to six adapters, two
 * of them for nested objects: info uses the adapter Moshi supplies for LinkFortyInstallInfo, and
 * deepLinkData uses the one for LinkFortyDeepLinkData. fromJson tracks which keys it saw in a bit
 * mask. It picks the plain constructor only when all six appeared, and otherwise the cached
 * defaults constructor with that mask. toJson writes the six keys in declaration order.
 */
package com.galradex.app.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@kotlin.Suppress(
    "DEPRECATION", 
    "UNCHECKED_CAST", 
    "LocalVariableName", 
    "REDUNDANT_PROJECTION", 
    "RedundantVisibilityModifier", 
    "RedundantUnitReturnType", 
    "unused"
)
public class LinkFortyInstallDataJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<LinkFortyInstallData>() {
    /**
     * Position in this list is the index selectName returns, from 0 for info to 5 for
     * deepLinkData.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("info", "installId",
        "attributed", "confidenceScore", "matchedFactors", "deepLinkData")

    private val nullableLinkFortyInstallInfoAdapter: JsonAdapter<LinkFortyInstallInfo?> =
        moshi.adapter(LinkFortyInstallInfo::class.java, emptySet(), "info")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "installId")

    /**
     * The boxed Boolean type is requested because the field is nullable. The same holds for the
     * Int adapter below and for the constructor lookup.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "attributed")

    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "confidenceScore")

    /**
     * Reads matchedFactors as a JSON array of strings.
     */
    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(Types.newParameterizedType(MutableList::class.java, String::class.java), emptySet(),
        "matchedFactors")

    private val nullableLinkFortyDeepLinkDataAdapter: JsonAdapter<LinkFortyDeepLinkData?> =
        moshi.adapter(LinkFortyDeepLinkData::class.java, emptySet(), "deepLinkData")

    @Volatile
    private var constructorRef: Constructor<LinkFortyInstallData>? = null

    override fun toString(): String = buildString(42) {
            append("GeneratedJsonAdapter(").append("LinkFortyInstallData").append(')') }

    public override fun fromJson(reader: JsonReader): LinkFortyInstallData {
        var info: LinkFortyInstallInfo? = null
        var installId: String? = null
        var attributed: Boolean? = null
        var confidenceScore: Int? = null
        var matchedFactors: List<String>? = null
        var deepLinkData: LinkFortyDeepLinkData? = null
        // Bit n of mask0 stays set until field n is read, and the six fields use bits 0 to 5.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // Key order in the JSON does not matter, and a repeated key overwrites the value read
            // earlier.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    info = nullableLinkFortyInstallInfoAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    installId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    attributed = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    confidenceScore = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    matchedFactors = nullableListOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    deepLinkData = nullableLinkFortyDeepLinkDataAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
            }
        }
        reader.endObject()
        // 0xffffffc0 means bits 0 to 5 are all cleared. Example: JSON holding only installId and
        // attributed clears bits 1 and 2, giving 0xfffffff9. The defaults constructor then fills
        // info, confidenceScore, matchedFactors and deepLinkData with their null defaults.
        if (mask0 == 0xffffffc0.toInt()) {
            return LinkFortyInstallData(
                info = info,
                installId = installId,
                attributed = attributed,
                confidenceScore = confidenceScore,
                matchedFactors = matchedFactors,
                deepLinkData = deepLinkData,
            )
        } else {
            // The lookup must match the constructor's parameter types exactly: the boxed Boolean
            // and Int, then the int mask and the default-arguments marker.
            val localConstructor: Constructor<LinkFortyInstallData> = this.constructorRef ?:
                LinkFortyInstallData::class.java.getDeclaredConstructor(
                    LinkFortyInstallInfo::class.java,
                    String::class.java,
                    Boolean::class.javaObjectType,
                    Int::class.javaObjectType,
                    List::class.java,
                    LinkFortyDeepLinkData::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also {
                        this.constructorRef = it
                    }
            // The trailing null is the marker argument, and mask0 selects which defaults apply.
            return localConstructor.newInstance(
                info,
                installId,
                attributed,
                confidenceScore,
                matchedFactors,
                deepLinkData,
                mask0,
                null,
            )
        }
    }

    /**
     * Throws for a null object; call nullSafe() on the adapter to accept null. Nested objects are
     * written through their own adapters.
     */
    public override fun toJson(writer: JsonWriter, value_: LinkFortyInstallData?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("info")
        nullableLinkFortyInstallInfoAdapter.toJson(writer, value_.info)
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
