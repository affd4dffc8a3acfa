package com.galradex.app

import android.graphics.Bitmap
import androidx.datastore.preferences.core.edit
import com.galradex.app.data.api.tokenDataStore
import com.galradex.stub.Accounts
import java.nio.ByteBuffer
import java.util.UUID
import kotlinx.coroutines.runBlocking
import org.junit.rules.ExternalResource
import org.robolectric.RuntimeEnvironment

/**
 * The token DataStore lives for the whole JVM: after each test it is emptied, so that every test's
 * App starts as a fresh install (a new device id, then a guest token).
 */
class FreshInstall : ExternalResource() {
    /**
     * This is the application Robolectric created for the current test.
     */
    val app: App get() = RuntimeEnvironment.getApplication() as App

    /** Logs [user] (password secret123) in through the app's repository, after the start's guest token. */
    fun logIn(user: Accounts.User): Accounts.User = runBlocking {
        // The start job saves the guest token. Joining it first keeps that write from landing
        // after the login's and replacing it.
        app.startJob.join()
        app.repo.loginByEmailPassword(user.email!!, "secret123")
        user
    }

    /** A new account, logged in as [logIn] does. */
    fun loginNewUser(): Accounts.User =
        logIn(AppTestRunner.backend.accounts.register("u${UUID.randomUUID().toString().take(8)}@example.com", "secret123"))

    /**
     * Robolectric's native graphics look up their NIO and FileDescriptor classes once, on first use,
     * through a JNIEnv kept in one static: when two threads make that first use together (the image
     * loader decodes on several), one runs the lookups with the other's JNIEnv, and the JVM aborts
     * ("Class not found: java/nio/...") or hangs at its next safepoint. A first use here, on the main
     * thread before the app draws, leaves nothing for them to race over.
     */
    override fun before() {
        // A 1x1 ARGB_8888 bitmap holds exactly 4 bytes, so the buffer fits the copy.
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4))
    }

    override fun after() {
        runBlocking {
            // Joining first keeps a start that is still running from saving a token after the
            // clear.
            app.startJob.join()
            app.tokenDataStore.edit { it.clear() }
        }
    }
}
