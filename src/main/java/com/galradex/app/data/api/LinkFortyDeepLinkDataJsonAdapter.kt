/*
 * Converts LinkFortyDeepLinkData to and from JSON with Moshi. fromJson reads the object key by key
 * and passes each known key to a shared string or string-map adapter. It also clears a bit in a
 * mask for every field it sees. If all five fields appeared it calls the plain constructor;
 * otherwise it calls Kotlin's defaults constructor, looked up by reflection once and cached, so
 * absent fields take their defaults. toJson writes the five keys in a fixed order.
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
public class LinkFortyDeepLinkDataJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<LinkFortyDeepLinkData>() {
    /**
     * Index order matters: selectName returns 0 for shortCode up to 4 for utmParameters, matching
     * the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("shortCode", "deepLinkPath",
        "deepLinkParameters", "customParameters", "utmParameters")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "shortCode")

    /**
     * One adapter for Map<String, String> serves all three map fields.
     */
    private val nullableMapOfStringStringAdapter: JsonAdapter<Map<String, String>?> =
        moshi.adapter(Types.newParameterizedType(MutableMap::class.java, String::class.java,
        String::class.java), emptySet(), "deepLinkParameters")

    /**
     * Set on first use of the defaults constructor. If two threads race, each finds the same
     * constructor and either stored value works.
     */
    @Volatile
    private var constructorRef: Constructor<LinkFortyDeepLinkData>? = null

    /**
     * 43 is the exact result length: a 21-character prefix, the 21-character class name and the
     * closing parenthesis.
     */
    override fun toString(): String = buildString(43) {
            append("GeneratedJsonAdapter(").append("LinkFortyDeepLinkData").append(')') }

    public override fun fromJson(reader: JsonReader): LinkFortyDeepLinkData {
        var shortCode: String? = null
        var deepLinkPath: String? = null
        var deepLinkParameters: Map<String, String>? = null
        var customParameters: Map<String, String>? = null
        var utmParameters: Map<String, String>? = null
        // All bits start set, and reading field n clears bit n. A key present with a JSON null
        // value still clears its bit.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped together with their whole value.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    shortCode = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    deepLinkPath = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    deepLinkParameters = nullableMapOfStringStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    customParameters = nullableMapOfStringStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    utmParameters = nullableMapOfStringStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
            }
        }
        reader.endObject()
        // 0xffffffe0 is -1 with bits 0 to 4 cleared, so every key was present. Example: JSON with
        // only shortCode and deepLinkPath leaves 0xfffffffc. Bits 2 to 4 then tell the defaults
        // constructor to use defaults for the three maps.
        if (mask0 == 0xffffffe0.toInt()) {
            return LinkFortyDeepLinkData(
                shortCode = shortCode,
                deepLinkPath = deepLinkPath,
                deepLinkParameters = deepLinkParameters,
                customParameters = customParameters,
                utmParameters = utmParameters,
            )
        } else {
            // Parameters are the five fields, then the int mask and the marker type Kotlin adds to
            // a constructor with default arguments.
            val localConstructor: Constructor<LinkFortyDeepLinkData> = this.constructorRef ?:
                LinkFortyDeepLinkData::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    Map::class.java,
                    Map::class.java,
                    Map::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also {
                        this.constructorRef = it
                    }
            return localConstructor.newInstance(
                shortCode,
                deepLinkPath,
                deepLinkParameters,
                customParameters,
                utmParameters,
                mask0,
                null,
            )
        }
    }

    /**
     * A null value is rejected. Otherwise every key is written even when its value is null, and
     * whether null pairs appear depends on the writer's serializeNulls setting.
     */
    public override fun toJson(writer: JsonWriter, value_: LinkFortyDeepLinkData?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("shortCode")
        nullableStringAdapter.toJson(writer, value_.shortCode)
        writer.name("deepLinkPath")
        nullableStringAdapter.toJson(writer, value_.deepLinkPath)
        writer.name("deepLinkParameters")
        nullableMapOfStringStringAdapter.toJson(writer, value_.deepLinkParameters)
        writer.name("customParameters")
        nullableMapOfStringStringAdapter.toJson(writer, value_.customParameters)
        writer.name("utmParameters")
        nullableMapOfStringStringAdapter.toJson(writer, value_.utmParameters)
        writer.endObject()
    }
}
