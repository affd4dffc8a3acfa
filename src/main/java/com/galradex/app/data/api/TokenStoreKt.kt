/*
 * Gives each Context the shared "auth" preferences DataStore that TokenStore uses.
 */
package com.galradex.app.data.api

import android.content.Context
import androidx.datastore.preferences.preferencesDataStore

internal val Context.tokenDataStore by preferencesDataStore(name = "auth")
