/*
 * Converts between JSON objects and UserDto with Moshi. fromJson reads each key through the index
 * table in options and fills one local per property. It also records in mask0 which defaultable
 * properties actually appeared. toJson writes every property back under its snake_case key. The
 * delegate adapters are built once from the Moshi instance and shared by both directions. When a
 * defaultable key is absent, fromJson builds the object through a reflectively found defaults
 * constructor, cached after the first lookup.
 */
package com.galradex.app.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

//
// Generated code.
//
public class UserDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<UserDto>() {
  /**
   * Key order fixes the index that selectName returns, so entry n must match case n in fromJson
   * and bit n of mask0; inserting a name shifts all three.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "uuid", "nickname",
      "avatar_url", "bio", "gender", "level", "is_guest", "phone", "email",
      "total_consumed_coin", "has_password")

  /**
   * Shared by id and total_consumed_coin.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "id")

  /**
   * Non-null string adapter for uuid and nickname; avatar_url, bio, phone and email use
   * nullableStringAdapter, so a JSON null is accepted only for those four.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "uuid")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "avatarUrl")

  /**
   * Reads gender, level and is_guest, so is_guest arrives as an Int, not a Boolean.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "gender")

  private val booleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "hasPassword")

  @Volatile
  private var constructorRef: Constructor<UserDto>? = null

  override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("UserDto").append(')') }

  override fun fromJson(reader: JsonReader): UserDto {
    var id: Long? = null
    var uuid: String? = null
    var nickname: String? = null
    var avatarUrl: String? = null
    var bio: String? = null
    // The 0, 0L and false values below are placeholders: if a key is absent, its mask bit stays
    // set and the defaults constructor substitutes the declared default.
    var gender: Int? = 0
    var level: Int? = 0
    var isGuest: Int? = 0
    var phone: String? = null
    var email: String? = null
    var totalConsumedCoin: Long? = 0L
    var hasPassword: Boolean? = false
    // All bits start set; reading a defaultable key clears the bit at that parameter's position,
    // e.g. gender at position 5 clears 0x20.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key overwrites the earlier value, so the last occurrence wins.
      when (reader.selectName(options)) {
        // id impossible to get null in fromJson function
        0 ->
            id = longAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("id", "id", reader)
        // uuid impossible to get null in fromJson function
        1 ->
            uuid = stringAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("uuid", "uuid", reader)
        // nickname impossible to get null in fromJson function
        2 ->
            nickname = stringAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("nickname", "nickname", reader)
        // avatar_url and bio clear no mask bit, so they never affect which constructor path is
        // taken; if absent, they are passed as null.
        3 -> avatarUrl = nullableStringAdapter.fromJson(reader)
        4 -> bio = nullableStringAdapter.fromJson(reader)
        // gender impossible to get null in fromJson function
        5 ->
            gender = (intAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("gender", "gender", reader))
            .also { mask0 = mask0 and 0x00000020.inv() }
        // level impossible to get null in fromJson function
        6 ->
            level = (intAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("level", "level", reader))
            .also { mask0 = mask0 and 0x00000040.inv() }
        // isGuest impossible to get null in fromJson function
        7 ->
            isGuest = (intAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("isGuest", "is_guest", reader))
            .also { mask0 = mask0 and 0x00000080.inv() }
        8 ->
            phone = nullableStringAdapter.fromJson(reader)
            .also { mask0 = mask0 and 0x00000100.inv() }
        9 ->
            email = nullableStringAdapter.fromJson(reader)
            .also { mask0 = mask0 and 0x00000200.inv() }
        // totalConsumedCoin impossible to get null in fromJson function
        10 ->
            totalConsumedCoin = (longAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("totalConsumedCoin", "total_consumed_coin", reader))
            .also { mask0 = mask0 and 0x00000400.inv() }
        // hasPassword impossible to get null in fromJson function
        11 ->
            hasPassword = (booleanAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("hasPassword", "has_password", reader))
            .also { mask0 = mask0 and 0x00000800.inv() }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The name and the value are both consumed, leaving the reader on the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffff01f has exactly bits 5 through 11 cleared, meaning gender through has_password were
    // all read; bits 0 to 4 never change.
    if (mask0 == 0xfffff01f.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      @Suppress("UNCHECKED_CAST", "RedundantSuppression", "KotlinRedundantDiagnosticSuppression")
      return UserDto(
          /* id = */id ?: throw Util.missingProperty("id", "id", reader),
          /* uuid = */uuid ?: throw Util.missingProperty("uuid", "uuid", reader),
          /* nickname = */nickname ?: throw Util.missingProperty("nickname", "nickname", reader),
          avatarUrl = avatarUrl,
          bio = bio,
          gender = gender!!,
          level = level!!,
          isGuest = isGuest!!,
          phone = phone,
          email = email,
          totalConsumedCoin = totalConsumedCoin!!,
          hasPassword = hasPassword!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor; use a local for the constructor
      // to avoid read races.
      var localConstructor = this.constructorRef
      if (localConstructor == null) {
        // The parameter types mirror the twelve properties followed by the Int mask and the marker
        // type; any change to UserDto's constructor must be matched here.
        localConstructor = UserDto::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
            String::class.java, String::class.java, String::class.java, String::class.java,
            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
            String::class.java, String::class.java, Long::class.javaPrimitiveType,
            Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER)
            .apply {
              this@UserDtoJsonAdapter.constructorRef = this
            }
      }
      // Example: JSON without phone leaves bit 8 set, so mask0 is 0xfffff11f, phone is passed as
      // null, and the constructor applies phone's declared default. id, uuid and nickname have no
      // bit, so a missing one throws here as well.
      return localConstructor.newInstance(
          id ?: throw Util.missingProperty("id", "id", reader),
          uuid ?: throw Util.missingProperty("uuid", "uuid", reader),
          nickname ?: throw Util.missingProperty("nickname", "nickname", reader),
          avatarUrl,
          bio,
          gender,
          level,
          isGuest,
          phone,
          email,
          totalConsumedCoin,
          hasPassword,
          mask0,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  /**
   * Writes all twelve keys in a fixed order; for a null field, what appears in the output depends
   * on the writer's null handling.
   */
  override fun toJson(writer: JsonWriter, value_: UserDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value_.id)
    writer.name("uuid")
    stringAdapter.toJson(writer, value_.uuid)
    writer.name("nickname")
    stringAdapter.toJson(writer, value_.nickname)
    writer.name("avatar_url")
    nullableStringAdapter.toJson(writer, value_.avatarUrl)
    writer.name("bio")
    nullableStringAdapter.toJson(writer, value_.bio)
    writer.name("gender")
    intAdapter.toJson(writer, value_.gender)
    writer.name("level")
    intAdapter.toJson(writer, value_.level)
    writer.name("is_guest")
    intAdapter.toJson(writer, value_.isGuest)
    writer.name("phone")
    nullableStringAdapter.toJson(writer, value_.phone)
    writer.name("email")
    nullableStringAdapter.toJson(writer, value_.email)
    writer.name("total_consumed_coin")
    longAdapter.toJson(writer, value_.totalConsumedCoin)
    writer.name("has_password")
    booleanAdapter.toJson(writer, value_.hasPassword)
    writer.endObject()
  }
}
