/*
 * Keeps a single upload checkpoint as a JSON string under one preferences DataStore key, so load,
 * save and clear all read or change that same entry.
 */
package com.galradex.app.ui.upload

import android.content.Context
import androidx.datastore.preferences.core.edit
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map

class UploadCheckpointStore(private val ctx: Context) {
    /**
     * The Kotlin adapter factory lets Moshi map UploadCheckpoint's properties through reflection.
     */
    private val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
    private val adapter: JsonAdapter<UploadCheckpoint> = moshi.adapter(UploadCheckpoint::class.java)

    // A stored checkpoint that no longer parses is treated as absent.
    suspend fun load(): UploadCheckpoint? {
        // Only the first snapshot of the preferences is read; a missing key gives null before any
        // parsing.
        val s = ctx.uploadDataStore.data.map { it[CHECKPOINT_KEY] }.firstOrNull() ?: return null
        return runCatching { adapter.fromJson(s) }.getOrNull()
    }

    suspend fun save(cp: UploadCheckpoint) {
        // Replaces any earlier checkpoint, and DataStore's edit applies the write as one atomic
        // change.
        ctx.uploadDataStore.edit { it[CHECKPOINT_KEY] = adapter.toJson(cp) }
    }

    suspend fun clear() {
        ctx.uploadDataStore.edit { it.remove(CHECKPOINT_KEY) }
    }
}
