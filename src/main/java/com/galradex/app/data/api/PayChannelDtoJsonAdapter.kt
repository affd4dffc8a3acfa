/*
 * Converts between JSON objects and PayChannelDto for Moshi. fromJson walks the object's keys,
 * matches each against options by index, and reads the value with one of five adapters that are
 * created once from the Moshi instance; unknown keys are skipped. It records in a bit mask which
 * of the six defaulted properties appeared. When all six appeared it calls the primary
 * constructor; otherwise it calls the Kotlin synthetic defaults constructor, which it finds by
 * reflection and caches in constructorRef. toJson writes all nine properties back under their JSON
 * names.
 */
package com.galradex.app.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PayChannelDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PayChannelDto>() {
    /**
     * Key order must match the when branches in fromJson, because selectName returns the index of
     * the matched key, or -1 when no key matches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "fun_name",
        "rate", "is_default", "open_type", "thumb", "remark", "sku_ids")

    /**
     * Each adapter is resolved once per adapter instance; stringAdapter is shared by name,
     * fun_name, thumb and remark, and intAdapter by is_default and open_type.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
        emptySet(), "id")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "name")

    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType,
        emptySet(), "rate")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "isDefault")

    private val listOfLongAdapter: JsonAdapter<List<Long>> = moshi.adapter(Types.newParameterizedType(List::class.java,
        Long::class.javaObjectType), emptySet(), "skuIds")

    @Volatile
    private var constructorRef: Constructor<PayChannelDto>? = null

    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("PayChannelDto").append(')')
    }

    override fun fromJson(reader: JsonReader): PayChannelDto {
        var id: Long? = null
        var name: String? = null
        var funName: String? = null
        // These starting values are only placeholders: when a key is absent its mask bit stays
        // set, and the defaults constructor ignores the argument in that slot.
        var rate: Double? = 0.0
        var isDefault: Int? = 0
        var openType: Int? = 0
        var thumb: String? = null
        var remark: String? = null
        var skuIds: List<Long>? = null
        // Bit n set means constructor parameter n was not read; every bit starts set.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null fails for every key here, including the properties that have
                // defaults.
                0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                    reader)
                1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name",
                    "name", reader)
                2 -> funName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("funName",
                    "fun_name", reader)
                3 -> {
                    rate = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rate",
                        "rate", reader)
                    // Clears bit 3, which is rate's parameter index; the later branches clear bits
                    // 4 through 8 in the same way.
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    isDefault = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isDefault",
                        "is_default", reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    openType = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("openType",
                        "open_type", reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    thumb = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("thumb",
                        "thumb", reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    remark = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("remark",
                        "remark", reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                8 -> {
                    skuIds = listOfLongAdapter.fromJson(reader) ?: throw Util.unexpectedNull("skuIds",
                        "sku_ids", reader)
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffe07 has bits 3 to 8 clear, so every defaulted property was present; bits 0 to 2
        // stay set because id, name and fun_name never touch the mask. If only rate is missing,
        // mask0 is 0xfffffe0f and the reflective path runs instead.
        if (mask0 == 0xfffffe07.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return PayChannelDto(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                name = name ?: throw Util.missingProperty("name", "name", reader),
                funName = funName ?: throw Util.missingProperty("funName", "fun_name", reader),
                rate = rate!!,
                isDefault = isDefault!!,
                openType = openType!!,
                thumb = thumb as String,
                remark = remark as String,
                skuIds = skuIds as List<Long>
            )
        }
        // Reflectively invoke the synthetic defaults constructor
        @Suppress("UNCHECKED_CAST")
        val localConstructor: Constructor<PayChannelDto> = this.constructorRef ?:
                PayChannelDto::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
                String::class.java, String::class.java, Double::class.javaPrimitiveType,
                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, String::class.java,
                String::class.java, List::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // The defaults constructor takes the nine values, then mask0, in which each set bit
        // selects that parameter's default, then a null marker; a missing required key still
        // throws missingProperty before the call.
        return localConstructor.newInstance(
            id ?: throw Util.missingProperty("id", "id", reader),
            name ?: throw Util.missingProperty("name", "name", reader),
            funName ?: throw Util.missingProperty("funName", "fun_name", reader),
            rate,
            isDefault,
            openType,
            thumb,
            remark,
            skuIds,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value_: PayChannelDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every property is written, defaults included, in the same key order that options uses,
        // so output from toJson reads back through fromJson.
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value_.id)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("fun_name")
        stringAdapter.toJson(writer, value_.funName)
        writer.name("rate")
        doubleAdapter.toJson(writer, value_.rate)
        writer.name("is_default")
        intAdapter.toJson(writer, value_.isDefault)
        writer.name("open_type")
        intAdapter.toJson(writer, value_.openType)
        writer.name("thumb")
        stringAdapter.toJson(writer, value_.thumb)
        writer.name("remark")
        stringAdapter.toJson(writer, value_.remark)
        writer.name("sku_ids")
        listOfLongAdapter.toJson(writer, value_.skuIds)
        writer.endObject()
    }
}
