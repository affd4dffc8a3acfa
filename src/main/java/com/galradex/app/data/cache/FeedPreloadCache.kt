/*
 * Keeps a small on-disk list of ready feed items in a JSON file in the app's files directory and
 * reads back only the fresh ones. save, loadValid and clear each switch to the IO dispatcher and
 * take one shared Mutex, so within this singleton they never touch the file at the same time.
 * Errors are logged and swallowed: a failed save leaves the caller unaware, and a failed load
 * returns an empty list.
 */
package com.galradex.app.data.cache

import android.content.Context
import android.util.Log
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * Feed 预加载磁盘缓存。
 *
 * - 用最新 feed 覆盖写入 files/feed_preload.json
 * - 读取时丢弃过期（达到 [MAX_AGE_MS]）的条目
 */
@Singleton
class FeedPreloadCache @Inject constructor(
    @ApplicationContext context: Context,
    moshi: Moshi,
) {

    private val file = File(context.filesDir, "feed_preload.json")
    private val mutex = Mutex()
    private val adapter: JsonAdapter<List<CachedFeedItem>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, CachedFeedItem::class.java))

    /** 最多缓存 [MAX_ITEMS] 条，覆盖写入。 */
    suspend fun save(items: List<CachedFeedItem>): Int = withContext(Dispatchers.IO) {
        mutex.withLock {
            // Keeps the first MAX_ITEMS in list order; a list of 10 writes items 0 to 3.
            val kept = items.take(MAX_ITEMS)
            runCatching {
                // writeText replaces the whole file, so older entries not in this list are lost.
                file.writeText(adapter.toJson(kept))
                Log.d("FeedPreloadCache", "saved ${kept.size} items")
            }.getOrElse { Log.w("FeedPreloadCache", "save failed: ${it.message}") }
        }
    }

    /** 加载缓存，丢弃缓存时间已达 [MAX_AGE_MS] 的。 */
    suspend fun loadValid(): List<CachedFeedItem> = withContext(Dispatchers.IO) {
        mutex.withLock {
            // Before the first save or after clear there is no file, and this returns empty
            // without logging.
            if (!file.exists()) return@withLock emptyList()
            runCatching {
                // A JSON null literal in the file also yields an empty list.
                val all = adapter.fromJson(file.readText()) ?: emptyList()
                val now = System.currentTimeMillis()
                // An item stays only while cachedAt + 3,600,000 is later than now; an item cached
                // at t = 0 is gone at t = 3,600,000.
                all.filter { it.cachedAt + MAX_AGE_MS > now }
            }.onFailure { Log.w("FeedPreloadCache", "load failed: ${it.message}") }
                .getOrElse { emptyList() }
        }
    }

    suspend fun clear() = withContext(Dispatchers.IO) {
        // Returns false when there was no file to delete.
        mutex.withLock { file.delete() }
    }

    companion object {
        /** 最多保留几条。 */
        const val MAX_ITEMS = 4
        /** 最多保留 1 小时。 */
        const val MAX_AGE_MS = 60 * 60_000L
    }
}
