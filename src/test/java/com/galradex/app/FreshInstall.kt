package com.galradex.app

import androidx.datastore.preferences.core.edit
import com.galradex.app.data.api.tokenDataStore
import kotlinx.coroutines.runBlocking
import org.junit.rules.ExternalResource
import org.robolectric.RuntimeEnvironment

/**
 * The token DataStore lives for the whole JVM: after each test it is emptied, so that every test's
 * App starts as a fresh install (a new device id, then a guest token).
 */
class FreshInstall : ExternalResource() {
    val app: App get() = RuntimeEnvironment.getApplication() as App

    override fun after() {
        runBlocking {
            app.startJob.join()
            app.tokenDataStore.edit { it.clear() }
        }
    }
}
