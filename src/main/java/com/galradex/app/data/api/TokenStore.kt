/*
 * Keeps the signed-in session (access token, refresh token and user id) in memory for synchronous
 * reads and mirrors it to the "auth" DataStore. The constructor blocks once to load the saved
 * values. save and clear update the fields at once and queue the disk write on a single-lane
 * scope, so the fields can be briefly ahead of the disk. getOrCreateDeviceId reads and writes the
 * same store directly on the caller's coroutine.
 */
package com.galradex.app.data.api

import android.content.Context
import android.provider.Settings
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

@Singleton
class TokenStore @Inject constructor(@ApplicationContext private val ctx: Context) {

    @Volatile var accessToken: String? = null
        private set
    @Volatile var refreshToken: String? = null
        private set
    @Volatile var userId: Long = 0L
        private set

    // One write at a time, in the order they were asked for, so a clear then a save ends saved.
    private val scope = CoroutineScope(Dispatchers.IO.limitedParallelism(1) + SupervisorJob())

    init {
        // Blocks the constructing thread until the first disk read finishes. A missing uid becomes
        // 0, the same value clear() uses.
        runBlocking {
            val prefs = ctx.tokenDataStore.data.first()
            accessToken = prefs[KEY_ACCESS]
            refreshToken = prefs[KEY_REFRESH]
            userId = prefs[KEY_UID] ?: 0L
        }
    }

    fun save(access: String, refresh: String, uid: Long) {
        accessToken = access
        refreshToken = refresh
        userId = uid
        // The write uses the parameters rather than the fields, so a later save or clear cannot
        // change what this write stores.
        scope.launch {
            ctx.tokenDataStore.edit {
                it[KEY_ACCESS] = access
                it[KEY_REFRESH] = refresh
                it[KEY_UID] = uid
            }
        }
    }

    fun clear() {
        accessToken = null
        refreshToken = null
        userId = 0L
        // Clearing every preference also removes device_id, so the next getOrCreateDeviceId call
        // builds it again.
        scope.launch { ctx.tokenDataStore.edit { it.clear() } }
    }

    /** 拿到本机稳定 device_id；首次启动生成，之后持久化。 */
    suspend fun getOrCreateDeviceId(): String {
        val cached = ctx.tokenDataStore.data.first()[KEY_DEVICE]
        if (cached != null) return cached
        val androidId = runCatching {
            Settings.Secure.getString(ctx.contentResolver, Settings.Secure.ANDROID_ID)
        }.getOrNull()
        // For example, a non-blank ID abc gives and-abc. Otherwise the 32 hex digits of a random
        // UUID, with dashes removed, are cut to 16.
        val newId = if (!androidId.isNullOrBlank() && androidId != "9774d56d682e549c") {
            // Android ID 为空或是已知的固定值时，fallback 到随机 UUID
            "and-$androidId"
        } else {
            "and-${UUID.randomUUID().toString().replace("-", "").take(16)}"
        }
        ctx.tokenDataStore.edit { it[KEY_DEVICE] = newId }
        return newId
    }

    companion object {
        private val KEY_ACCESS = stringPreferencesKey("access_token")
        private val KEY_REFRESH = stringPreferencesKey("refresh_token")
        private val KEY_UID = longPreferencesKey("user_id")
        private val KEY_DEVICE = stringPreferencesKey("device_id")
    }
}
