/*
 * Converts LinkFortyInstallReq to and from a JSON object with eleven named fields using Moshi.
 * When reading, each key is matched against a fixed option list and decoded with a shared string,
 * int or double adapter. The values are held in locals until the object ends. Ten fields are
 * required, and a missing or null one raises a Moshi error; only deviceMemory may be absent, and a
 * bit mask records whether it was seen. If it was seen, the primary constructor is called;
 * otherwise a synthetic constructor, found by reflection and cached, supplies its default. Writing
 * emits every field in a fixed order.
 */
package com.galradex.app.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Moshi is used only to obtain the three value adapters, and each is shared by every field of its
 * type: six strings, four ints and one double.
 */
class LinkFortyInstallReqJsonAdapter(moshi: Moshi) : JsonAdapter<LinkFortyInstallReq>() {

    /**
     * The position of each name in this list is the index that selectName returns, so the when
     * branches 0 to 10 in fromJson depend on this exact order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "userAgent", "timezone", "language",
        "screenWidth", "screenHeight",
        "platform", "platformVersion", "devicePixelRatio",
        "hardwareConcurrency", "deviceMemory", "deviceId",
    )

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "userAgent")
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "screenWidth")
    private val doubleAdapter: JsonAdapter<Double> =
        moshi.adapter(Double::class.javaPrimitiveType, emptySet(), "devicePixelRatio")

    /**
     * Holds the synthetic constructor after the first read that lacks deviceMemory; Volatile makes
     * the stored reference visible to other threads, and two threads racing here both look up and
     * store the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<LinkFortyInstallReq>? = null

    override fun toString(): String = "GeneratedJsonAdapter(LinkFortyInstallReq)"

    /**
     * If a key appears twice, the last value wins. A required key whose JSON value is null throws
     * unexpectedNull at once, while a key that never appears throws missingProperty only after
     * endObject.
     */
    override fun fromJson(reader: JsonReader): LinkFortyInstallReq {
        reader.beginObject()
        // 必填字段初始化为 null，endObject 后验证非空
        var userAgent: String? = null
        var timezone: String? = null
        var language: String? = null
        var screenWidth: Int? = null
        var screenHeight: Int? = null
        var platform: String? = null
        var platformVersion: String? = null
        var devicePixelRatio: Double? = null
        var hardwareConcurrency: Int? = null
        var deviceMemory: Int = 0   // 可选字段，缺省时使用构造函数默认值
        var deviceId: String? = null
        // 第 9 位被清除表示 JSON 中出现了 deviceMemory
        var mask0 = -1

        while (reader.hasNext()) {
            // Unknown keys make selectName return -1, and both their name and value are skipped,
            // so extra fields in the JSON do not stop the parse.
            when (reader.selectName(options)) {
                0 -> userAgent             = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userAgent", "userAgent", reader)
                1 -> timezone              = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timezone", "timezone", reader)
                2 -> language              = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("language", "language", reader)
                3 -> screenWidth           = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("screenWidth", "screenWidth", reader)
                4 -> screenHeight          = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("screenHeight", "screenHeight", reader)
                5 -> platform              = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("platform", "platform", reader)
                6 -> platformVersion       = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("platformVersion", "platformVersion", reader)
                7 -> devicePixelRatio      = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("devicePixelRatio", "devicePixelRatio", reader)
                8 -> hardwareConcurrency   = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hardwareConcurrency", "hardwareConcurrency", reader)
                9 -> {
                    deviceMemory = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceMemory", "deviceMemory", reader)
                    // Clearing bit 9 turns -1 into 0xfffffdff, which is -513; in the synthetic
                    // constructor a cleared bit means the passed argument is used instead of the
                    // declared default.
                    mask0 = mask0 and 0xfffffdff.toInt()
                }
                10 -> deviceId             = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceId", "deviceId", reader)
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()

        // Bit 9 is the only bit ever cleared, so this test holds exactly when deviceMemory was
        // read, and every value can then go straight to the primary constructor.
        if (mask0 == 0xfffffdff.toInt()) {
            // 所有字段均已给出，直接调用主构造函数
            return LinkFortyInstallReq(
                userAgent          = userAgent          ?: throw Util.missingProperty("userAgent",          "userAgent",          reader),
                timezone           = timezone           ?: throw Util.missingProperty("timezone",           "timezone",           reader),
                language           = language           ?: throw Util.missingProperty("language",           "language",           reader),
                screenWidth        = screenWidth        ?: throw Util.missingProperty("screenWidth",        "screenWidth",        reader),
                screenHeight       = screenHeight       ?: throw Util.missingProperty("screenHeight",       "screenHeight",       reader),
                platform           = platform           ?: throw Util.missingProperty("platform",           "platform",           reader),
                platformVersion    = platformVersion    ?: throw Util.missingProperty("platformVersion",    "platformVersion",    reader),
                devicePixelRatio   = devicePixelRatio   ?: throw Util.missingProperty("devicePixelRatio",   "devicePixelRatio",   reader),
                hardwareConcurrency = hardwareConcurrency ?: throw Util.missingProperty("hardwareConcurrency", "hardwareConcurrency", reader),
                deviceMemory       = deviceMemory,
                deviceId           = deviceId           ?: throw Util.missingProperty("deviceId",           "deviceId",           reader),
            )
        }

        // deviceMemory 缺省，通过带默认参数掩码的合成构造函数创建
        val localConstructor: Constructor<LinkFortyInstallReq> = this.constructorRef
            ?: LinkFortyInstallReq::class.java.getDeclaredConstructor(
                String::class.java, String::class.java, String::class.java,
                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                String::class.java, String::class.java, Double::class.javaPrimitiveType,
                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, String::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { this.constructorRef = it }
        // With mask0 still -1, bit 9 is set, so the constructor replaces the deviceMemory of 0
        // with its declared default; the trailing null fills the DefaultConstructorMarker
        // parameter looked up above.
        return localConstructor.newInstance(
            userAgent          ?: throw Util.missingProperty("userAgent",          "userAgent",          reader),
            timezone           ?: throw Util.missingProperty("timezone",           "timezone",           reader),
            language           ?: throw Util.missingProperty("language",           "language",           reader),
            screenWidth        ?: throw Util.missingProperty("screenWidth",        "screenWidth",        reader),
            screenHeight       ?: throw Util.missingProperty("screenHeight",       "screenHeight",       reader),
            platform           ?: throw Util.missingProperty("platform",           "platform",           reader),
            platformVersion    ?: throw Util.missingProperty("platformVersion",    "platformVersion",    reader),
            devicePixelRatio   ?: throw Util.missingProperty("devicePixelRatio",   "devicePixelRatio",   reader),
            hardwareConcurrency ?: throw Util.missingProperty("hardwareConcurrency", "hardwareConcurrency", reader),
            deviceMemory,
            deviceId           ?: throw Util.missingProperty("deviceId",           "deviceId",           reader),
            mask0,
            null,
        )
    }

    override fun toJson(writer: JsonWriter, value: LinkFortyInstallReq?) {
        // A null value is refused here rather than written as JSON null; callers that need
        // nullable output must wrap this adapter with nullSafe.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All eleven fields are written every time in option order, so deviceMemory appears even
        // when it came from the default, and reading this output back takes the primary
        // constructor path.
        writer.beginObject()
        writer.name("userAgent");          stringAdapter.toJson(writer, value.userAgent)
        writer.name("timezone");           stringAdapter.toJson(writer, value.timezone)
        writer.name("language");           stringAdapter.toJson(writer, value.language)
        writer.name("screenWidth");        intAdapter.toJson(writer, value.screenWidth)
        writer.name("screenHeight");       intAdapter.toJson(writer, value.screenHeight)
        writer.name("platform");           stringAdapter.toJson(writer, value.platform)
        writer.name("platformVersion");    stringAdapter.toJson(writer, value.platformVersion)
        writer.name("devicePixelRatio");   doubleAdapter.toJson(writer, value.devicePixelRatio)
        writer.name("hardwareConcurrency");intAdapter.toJson(writer, value.hardwareConcurrency)
        writer.name("deviceMemory");       intAdapter.toJson(writer, value.deviceMemory)
        writer.name("deviceId");           stringAdapter.toJson(writer, value.deviceId)
        writer.endObject()
    }
}
