/*
 * Converts between JSON objects with snake_case keys and VideoDto, reading the twenty known keys
 * in any order and writing all twenty back in one fixed order. fromJson parks each value in a
 * local variable and keeps a bit mask recording which properties that have defaults were actually
 * present. When all of them were present it calls the constructor directly. Otherwise it calls a
 * reflectively found constructor that fills in VideoDto's own defaults for the absent ones. That
 * constructor is looked up on first need and then reused from a field, and the per-type adapters
 * all come from the Moshi instance passed in.
 */
package com.galradex.app.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class VideoDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<VideoDto>() {
  /**
   * Cache for the defaults-aware constructor. Concurrent first calls may each look it up and
   * overwrite one another, but they store the same constructor.
   */
  @Volatile
  private var constructorRef: Constructor<VideoDto>? = null

  /**
   * selectName returns the position of a key in this list, and fromJson's branches are keyed on
   * those positions, so reordering or inserting a name here means renumbering the branches too.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "author_id", "author",
      "title", "description", "cover_url", "is_premium", "coin_price", "status",
      "transcode_status", "like_count", "comment_count", "share_count", "collect_count",
      "view_count", "duration_ms", "is_liked", "is_collected", "reject_reason", "offlined_by")

  /**
   * One adapter serves every Long property; the name given is used only in its error messages, as
   * with the adapters below.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")

  /**
   * Nullable, so a JSON null for author is accepted instead of raising unexpectedNull.
   */
  private val nullableAuthorBriefAdapter: JsonAdapter<AuthorBrief?> =
      moshi.adapter(AuthorBrief::class.java, emptySet(), "author")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "title")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "description")

  /**
   * Shared by all Int properties, including the 0/1 style isPremium.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "isPremium")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "isLiked")

  /**
   * Produces "GeneratedJsonAdapter(VideoDto)"; 30 is only the builder's starting capacity.
   */
  override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter").append('(').append("VideoDto").append(')') }

  /**
   * A duplicate key overwrites the earlier value; keys not in options are skipped. Required keys
   * that are missing or non-nullable keys set to JSON null end in an exception, not a partial
   * object.
   */
  override fun fromJson(reader: JsonReader): VideoDto {
    var id: Long? = null
    var authorId: Long? = null
    var author: AuthorBrief? = null
    var title: String? = null
    var description: String? = null
    var coverUrl: String? = null
    // The 0 and false starting values are placeholders: the direct path only uses them after the
    // key was seen, and the reflective path replaces them with VideoDto's defaults whenever the
    // mask bit stays set.
    var isPremium: Int? = 0
    var coinPrice: Int? = 0
    var status: Int? = null
    var transcodeStatus: Int? = null
    var likeCount: Long? = 0
    var commentCount: Long? = 0
    var shareCount: Long? = 0
    var collectCount: Long? = 0
    var viewCount: Long? = 0
    var durationMs: Int? = 0
    var isLiked: Boolean? = false
    var isCollected: Boolean? = false
    var rejectReason: String? = null
    var offlinedBy: String? = null
    // Starts with every bit set; bit n is cleared when constructor parameter n, which has a
    // default, was read from the JSON.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for a non-nullable property throws right away through unexpectedNull.
        0 -> {
          // id
          id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        }
        1 -> {
          // authorId
          authorId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("authorId",
              "author_id", reader)
        }
        2 -> {
          // author
          author = nullableAuthorBriefAdapter.fromJson(reader)
          // Clears bit 2. An explicit null still counts as present, so null overrides whatever
          // default VideoDto gives author.
          mask = mask and 0xFFFFFFFB.toInt()
        }
        3 -> {
          // title
          title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
              reader)
        }
        // description and coverUrl have no mask bit, because their bits 4 and 5 stay set in the
        // target value, so leaving them out never forces the reflective path and they simply stay
        // null.
        4 -> {
          // description
          description = nullableStringAdapter.fromJson(reader)
        }
        5 -> {
          // coverUrl
          coverUrl = nullableStringAdapter.fromJson(reader)
        }
        6 -> {
          // isPremium
          isPremium = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isPremium",
              "is_premium", reader)
          // The bit cleared matches the parameter position: is_premium is parameter 6, so its mask
          // 0xFFFFFFBF clears bit 6.
          mask = mask and 0xFFFFFFBF.toInt()
        }
        7 -> {
          // coinPrice
          coinPrice = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("coinPrice",
              "coin_price", reader)
          mask = mask and 0xFFFFFF7F.toInt()
        }
        8 -> {
          // status
          status = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status",
              reader)
        }
        9 -> {
          // transcodeStatus
          transcodeStatus = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "transcodeStatus", "transcode_status", reader)
        }
        10 -> {
          // likeCount
          likeCount = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("likeCount",
              "like_count", reader)
          mask = mask and 0xFFFFFBFF.toInt()
        }
        11 -> {
          // commentCount
          commentCount = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("commentCount",
              "comment_count", reader)
          mask = mask and 0xFFFFF7FF.toInt()
        }
        12 -> {
          // shareCount
          shareCount = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("shareCount",
              "share_count", reader)
          mask = mask and 0xFFFFEFFF.toInt()
        }
        13 -> {
          // collectCount
          collectCount = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("collectCount",
              "collect_count", reader)
          mask = mask and 0xFFFFDFFF.toInt()
        }
        14 -> {
          // viewCount
          viewCount = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("viewCount",
              "view_count", reader)
          mask = mask and 0xFFFFBFFF.toInt()
        }
        15 -> {
          // durationMs
          durationMs = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("durationMs",
              "duration_ms", reader)
          mask = mask and 0xFFFF7FFF.toInt()
        }
        16 -> {
          // isLiked
          isLiked = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isLiked",
              "is_liked", reader)
          mask = mask and 0xFFFEFFFF.toInt()
        }
        17 -> {
          // isCollected
          isCollected = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isCollected",
              "is_collected", reader)
          mask = mask and 0xFFFDFFFF.toInt()
        }
        18 -> {
          // rejectReason
          rejectReason = nullableStringAdapter.fromJson(reader)
          // Clears bit 18. As with author, an explicit null wins over the default.
          mask = mask and 0xFFFBFFFF.toInt()
        }
        19 -> {
          // offlinedBy
          offlinedBy = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xFFF7FFFF.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both the name and its value, nested objects included, must be consumed or the next
          // selectName would read the wrong token.
          reader.skipValue()
        }
      }
    }
    // Only after the whole object is consumed are missing required properties reported.
    reader.endObject()
    // The target has bits 2, 6, 7 and 10 to 19 cleared, which are the defaulted parameters.
    // Example: without "view_count", bit 14 stays set, so the mask is 0xFFF0433B, this test fails
    // and the reflective path supplies the default.
    if (mask == 0xFFF0033B.toInt()) {

      // Every defaulted key was read here, so the !! operators cannot fail and no default is
      // needed.
      @Suppress("UNCHECKED_CAST")
      return VideoDto(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        authorId = authorId ?: throw Util.missingProperty("authorId", "author_id", reader),
        author = author,
        title = title ?: throw Util.missingProperty("title", "title", reader),
        description = description,
        coverUrl = coverUrl,
        isPremium = isPremium!!,
        coinPrice = coinPrice!!,
        status = status ?: throw Util.missingProperty("status", "status", reader),
        transcodeStatus = transcodeStatus ?: throw Util.missingProperty("transcodeStatus",
            "transcode_status", reader),
        likeCount = likeCount!!,
        commentCount = commentCount!!,
        shareCount = shareCount!!,
        collectCount = collectCount!!,
        viewCount = viewCount!!,
        durationMs = durationMs!!,
        isLiked = isLiked!!,
        isCollected = isCollected!!,
        rejectReason = rejectReason,
        offlinedBy = offlinedBy
      )
    } else {
    // This looks up the synthetic constructor that takes the 20 properties, then an Int mask and a
    // marker. Kotlin's rule for it is that each set mask bit makes that parameter use its declared
    // default.
    @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<VideoDto> = this.constructorRef ?:
          VideoDto::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
          Long::class.javaPrimitiveType, AuthorBrief::class.java, String::class.java,
          String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Long::class.javaPrimitiveType, Long::class.javaPrimitiveType, Long::class.javaPrimitiveType,
          Long::class.javaPrimitiveType, Long::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, String::class.java,
          String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              // Stores the constructor so later calls skip the reflection lookup.
              this.constructorRef = it }
      // mask is passed as the extra Int argument after offlinedBy, and the trailing null fills the
      // marker slot the synthetic constructor signature requires.
      return localConstructor.newInstance(
          id ?: throw Util.missingProperty("id", "id", reader),
          authorId ?: throw Util.missingProperty("authorId", "author_id", reader),
          author,
          title ?: throw Util.missingProperty("title", "title", reader),
          description,
          coverUrl,
          isPremium,
          coinPrice,
          status ?: throw Util.missingProperty("status", "status", reader),
          transcodeStatus ?: throw Util.missingProperty("transcodeStatus", "transcode_status",
              reader),
          likeCount,
          commentCount,
          shareCount,
          collectCount,
          viewCount,
          durationMs,
          isLiked,
          isCollected,
          rejectReason,
          offlinedBy,
          mask,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: VideoDto?) {
    // Only non-null values are handled; nullSafe() wraps this adapter for nullable use.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every property is written, nullable ones included, with the same key names and order as
    // options.
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value_.id)
    writer.name("author_id")
    longAdapter.toJson(writer, value_.authorId)
    writer.name("author")
    nullableAuthorBriefAdapter.toJson(writer, value_.author)
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("description")
    nullableStringAdapter.toJson(writer, value_.description)
    writer.name("cover_url")
    nullableStringAdapter.toJson(writer, value_.coverUrl)
    writer.name("is_premium")
    intAdapter.toJson(writer, value_.isPremium)
    writer.name("coin_price")
    intAdapter.toJson(writer, value_.coinPrice)
    writer.name("status")
    intAdapter.toJson(writer, value_.status)
    writer.name("transcode_status")
    intAdapter.toJson(writer, value_.transcodeStatus)
    writer.name("like_count")
    longAdapter.toJson(writer, value_.likeCount)
    writer.name("comment_count")
    longAdapter.toJson(writer, value_.commentCount)
    writer.name("share_count")
    longAdapter.toJson(writer, value_.shareCount)
    writer.name("collect_count")
    longAdapter.toJson(writer, value_.collectCount)
    writer.name("view_count")
    longAdapter.toJson(writer, value_.viewCount)
    writer.name("duration_ms")
    intAdapter.toJson(writer, value_.durationMs)
    writer.name("is_liked")
    booleanAdapter.toJson(writer, value_.isLiked)
    writer.name("is_collected")
    booleanAdapter.toJson(writer, value_.isCollected)
    writer.name("reject_reason")
    nullableStringAdapter.toJson(writer, value_.rejectReason)
    writer.name("offlined_by")
    nullableStringAdapter.toJson(writer, value_.offlinedBy)
    writer.endObject()
  }
}
