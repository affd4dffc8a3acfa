/*
 * Gives the app a Preferences DataStore that keeps the checkpoint under one string key, and builds
 * the fingerprint that ties a checkpoint to an unchanged file.
 */
@file:JvmName("UploadCheckpointKt")

package com.galradex.app.ui.upload

import android.content.Context

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.preferencesDataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey

internal val Context.uploadDataStore: DataStore<Preferences> by preferencesDataStore("upload_checkpoint")

internal val CHECKPOINT_KEY = stringPreferencesKey("checkpoint_json")

fun fingerprintOf(path: String, size: Long, mtime: Long): String = "$path|$size|$mtime"
