package com.galradex.app

import androidx.datastore.preferences.core.edit
import com.galradex.app.data.api.tokenDataStore
import com.galradex.stub.Accounts
import java.util.UUID
import kotlinx.coroutines.runBlocking
import org.junit.rules.ExternalResource
import org.robolectric.RuntimeEnvironment

/**
 * The token DataStore lives for the whole JVM: after each test it is emptied, so that every test's
 * App starts as a fresh install (a new device id, then a guest token).
 */
class FreshInstall : ExternalResource() {
    val app: App get() = RuntimeEnvironment.getApplication() as App

    /** Logs [user] (password secret123) in through the app's repository, after the start's guest token. */
    fun logIn(user: Accounts.User): Accounts.User = runBlocking {
        app.startJob.join()
        app.repo.loginByEmailPassword(user.email!!, "secret123")
        user
    }

    /** A new account, logged in as [logIn] does. */
    fun loginNewUser(): Accounts.User =
        logIn(AppTestRunner.backend.accounts.register("u${UUID.randomUUID().toString().take(8)}@example.com", "secret123"))

    override fun after() {
        runBlocking {
            app.startJob.join()
            app.tokenDataStore.edit { it.clear() }
        }
    }
}
