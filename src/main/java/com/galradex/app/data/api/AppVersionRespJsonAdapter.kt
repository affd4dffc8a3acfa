/*
 * Converts between JSON objects and AppVersionResp. fromJson reads the six snake_case keys in any
 * order, tracks in a bitmask which ones appeared, and then builds the object either directly or
 * through Kotlin's default-argument constructor, so absent keys take AppVersionResp's defaults.
 * toJson writes all six keys in a fixed order. The reflective constructor is looked up only when
 * first needed and then cached.
 */
package com.galradex.app.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class AppVersionRespJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AppVersionResp>() {
  /**
   * Order matches the when branches in fromJson: selectName returns 0 for has_update through 5 for
   * release_notes, and -1 for any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("has_update", "force_update",
      "version_name", "version_code", "apk_url", "release_notes")

  /**
   * Shared by has_update and force_update; a JSON null for either makes fromJson throw.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "hasUpdate")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "versionName")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "versionCode")

  /**
   * Set by the first fromJson that needs defaults; concurrent first calls may each look it up and
   * store it.
   */
  @Volatile
  private var constructorRef: Constructor<AppVersionResp>? = null

  /**
   * Capacity 36 is the exact length of the resulting string.
   */
  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("AppVersionResp").append(')') }

  override fun fromJson(reader: JsonReader): AppVersionResp {
    var hasUpdate: Boolean? = false
    var forceUpdate: Boolean? = false
    var versionName: String? = null
    var versionCode: Int? = null
    var apkUrl: String? = null
    var releaseNotes: String? = null
    // All bits start set. Reading key i clears bit i, so each bit that is still set marks a
    // parameter that should take its default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          hasUpdate = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hasUpdate",
              "has_update", reader)
          mask0 = mask0 and (1.inv())
        }
        1 -> {
          forceUpdate = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("forceUpdate",
              "force_update", reader)
          mask0 = mask0 and (2.inv())
        }
        2 -> {
          // An explicit JSON null still clears the bit, so the null overrides any default.
          versionName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (4.inv())
        }
        3 -> {
          versionCode = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and (8.inv())
        }
        4 -> {
          apkUrl = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (16.inv())
        }
        5 -> {
          releaseNotes = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (32.inv())
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -64 equals ~63, which means bits 0 to 5 were all cleared. Every key was present, so no
    // defaults are needed.
    return if (mask0 == -64) {
      AppVersionResp(
        hasUpdate = hasUpdate!!,
        forceUpdate = forceUpdate!!,
        versionName = versionName,
        versionCode = versionCode,
        apkUrl = apkUrl,
        releaseNotes = releaseNotes
      )
    } else {
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<AppVersionResp> = this.constructorRef ?:
          AppVersionResp::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
          Boolean::class.javaPrimitiveType, String::class.java, Int::class.javaObjectType,
          String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Example: a body with only has_update and version_code gives mask0 = -1 & ~1 & ~8 = -10.
      // The bits for the other four keys stay set, so those parameters take their defaults and the
      // placeholder arguments passed for them are ignored.
      localConstructor.newInstance(
          hasUpdate, 
          forceUpdate, 
          versionName, 
          versionCode, 
          apkUrl, 
          releaseNotes, 
          mask0,
          null)
    }
  }

  /**
   * Whether null-valued fields such as apk_url appear in the output depends on the writer's
   * serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value_: AppVersionResp?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("has_update")
    booleanAdapter.toJson(writer, value_.hasUpdate)
    writer.name("force_update")
    booleanAdapter.toJson(writer, value_.forceUpdate)
    writer.name("version_name")
    nullableStringAdapter.toJson(writer, value_.versionName)
    writer.name("version_code")
    nullableIntAdapter.toJson(writer, value_.versionCode)
    writer.name("apk_url")
    nullableStringAdapter.toJson(writer, value_.apkUrl)
    writer.name("release_notes")
    nullableStringAdapter.toJson(writer, value_.releaseNotes)
    writer.endObject()
  }
}
