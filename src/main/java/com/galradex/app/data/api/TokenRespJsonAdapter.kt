/*
 * Moshi adapter that turns a JSON object with user, access_token and refresh_token into a
 * TokenResp and back. fromJson walks the object once, matches each name against the options table
 * by index, and keeps each value in a nullable local. Only after endObject does it build
 * TokenResp, and it throws if any of the three names never appeared. A name that is present with a
 * JSON null value throws at once instead. toJson writes the three JSON names in a fixed order and
 * uses one String adapter for both tokens.
 */
package com.galradex.app.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

// GENERATED CODE - DO NOT MODIFY BY HAND
@Suppress("DEPRECATION", "UNCHECKED_CAST", "PLATFORM_CLASS_MAPPED_TO_KOTLIN",
    "RedundantVisibilityModifier", "LocalVariableName", "RedundantExplicitType", "RedundantUnitReturnType",
    "REDUNDANT_PROJECTION", "RemoveRedundantBackticks", "SMARTCAST_IMPOSSIBLE", "unused")
class TokenRespJsonAdapter(moshi: Moshi) : JsonAdapter<TokenResp>() {
    /**
     * The position of each name here is the index that the when branches in fromJson match: 0 is
     * user, 1 is access_token and 2 is refresh_token, so reordering this list means renumbering
     * those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("user", "access_token",
            "refresh_token")

    private val userDtoAdapter: JsonAdapter<UserDto> = moshi.adapter(UserDto::class.java, emptySet(),
            "user")

    /**
     * Both accessToken and refreshToken are read and written through this one adapter.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "accessToken")

    public override fun toString(): String = buildString(31) {
            append("GeneratedJsonAdapter(").append("TokenResp").append(')') }

    public override fun fromJson(reader: JsonReader): TokenResp {
        var user: UserDto? = null
        var accessToken: String? = null
        var refreshToken: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A key that is present but holds null fails here and reports both the Kotlin
                    // name and the JSON name, so the local is never set back to null.
                    user = userDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("user",
                            "user", reader)
                }
                1 -> {
                    accessToken = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("accessToken", "access_token", reader)
                }
                2 -> {
                    refreshToken = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("refreshToken", "refresh_token", reader)
                }
            }
        }
        reader.endObject()
        // Absent keys are caught only here. For example, {"user":{…},"access_token":"a"} gets
        // through the loop and then fails on refreshToken as a missing property.
        return TokenResp(
                user = user ?: throw Util.missingProperty("user", "user", reader),
                accessToken = accessToken ?: throw Util.missingProperty("accessToken",
                        "access_token", reader),
                refreshToken = refreshToken ?: throw Util.missingProperty("refreshToken",
                        "refresh_token", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value_: TokenResp?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // The JSON names are written rather than the Kotlin property names, matching options, so
        // this output reads back through fromJson.
        writer.name("user")
        userDtoAdapter.toJson(writer, value_.user)
        writer.name("access_token")
        stringAdapter.toJson(writer, value_.accessToken)
        writer.name("refresh_token")
        stringAdapter.toJson(writer, value_.refreshToken)
        writer.endObject()
    }
}
