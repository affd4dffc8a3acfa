/*
 * Tests the app's repository and token storage without any UI. Each test reaches the App through
 * FreshInstall, calls the repository directly and checks the outcome against the shared backend's
 * accounts and request log. The token DataStore is cleared after each test, so each one starts as
 * a fresh guest.
 */
package com.galradex.app.data

import android.app.Application
import androidx.datastore.preferences.core.stringPreferencesKey
import com.galradex.app.App
import com.galradex.app.AppTestRunner
import com.galradex.app.FreshInstall
import com.galradex.app.data.api.ApiException
import com.galradex.app.data.api.ApiModule
import com.galradex.app.data.api.GlobalErrorBroker
import com.galradex.app.data.api.TokenStore
import com.galradex.app.data.api.UserDto
import com.galradex.app.data.api.tokenDataStore
import com.squareup.moshi.JsonDataException
import java.util.UUID
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

@RunWith(AppTestRunner::class)
class DataLayerTest {
    @get:Rule val fresh = FreshInstall()
    private val backend = AppTestRunner.backend
    /**
     * This is a getter, so it reads the repository of the App for the test that is running.
     */
    private val repo get() = fresh.app.repo
    private val accessKey = stringPreferencesKey("access_token")

    private fun newAccount(password: String = "secret123") =
        backend.accounts.register("u${UUID.randomUUID().toString().take(8)}@example.com", password)

    /** Logs in once the start's guest token is saved, so that the guest one can't replace it. */
    private suspend fun login(email: String, password: String = "secret123") {
        fresh.app.startJob.join()
        repo.loginByEmailPassword(email, password)
    }

    /**
     * Waits for the first DataStore value that has an access token and returns it; after 10 s the
     * timeout throws and fails the test.
     */
    private suspend fun savedToken(): String =
        withTimeout(10_000) { fresh.app.tokenDataStore.data.first { it[accessKey] != null }[accessKey]!! }

    @Test
    fun startObtainsAndSavesGuestToken() = runBlocking {
        fresh.app.startJob.join()
        val user = backend.accounts.byToken(savedToken())!!
        assertTrue(user.isGuest)
        // The guest the backend created at start is tied to the device id kept in the app's token
        // store.
        assertEquals(TokenStore(fresh.app).getOrCreateDeviceId(), user.deviceId)
    }

    @Test
    fun emailPasswordLoginSavesTokensAndMeReturnsThatUser() = runBlocking {
        val account = newAccount()
        login(account.email!!)
        val me = repo.me()!!
        assertEquals(account.id, me.user.id)
        assertEquals(account.email, me.user.email)
        // a user without its id is refused, not read as user 0
        val users = ApiModule.provideMoshi().adapter(UserDto::class.java)
        assertThrows(JsonDataException::class.java) { users.fromJson("""{"uuid":"u1","nickname":"n"}""") }
        // The app's UserDto marks a registered account with isGuest 0.
        assertEquals(0, me.user.isGuest)
    }

    @Test
    fun wrongPasswordIsApiExceptionWithTheServersMessage() = runBlocking {
        val account = newAccount()
        val e = assertThrows(ApiException::class.java) {
            // assertThrows takes a plain block, so the suspending login needs its own runBlocking
            // inside it.
            runBlocking { login(account.email!!, "not-the-password") }
        }
        assertEquals(40101, e.code)
        // The server's code and message come through unchanged on the exception.
        assertEquals("邮箱或密码错误", e.msg)
    }

    @Test
    fun bodyGoesOutEncryptedAndTheReplyIsDecrypted() = runBlocking {
        val account = newAccount()
        login(account.email!!)
        val sent = backend.requests.last { it.path == "/api/v1/auth/login" }
        assertEquals("1", sent.header("X-Encrypted"))
        // The X-Encrypted header marks the body, and the email does not appear in that body as
        // plain text.
        assertFalse(sent.body.contains(account.email!!))
        // the server's reply went out encrypted too: the repository read the user from it
        assertEquals(account.id, repo.me()!!.user.id)
    }

    @Test
    fun banReplyReachesGlobalErrorBroker() = runBlocking {
        val account = newAccount()
        login(account.email!!)
        backend.accounts.ban(account)
        // UNDISPATCHED runs the collector at once, up to its first suspension. It is therefore
        // already waiting on the broker's events before repo.me() gets the ban reply.
        val message = async(start = CoroutineStart.UNDISPATCHED) { withTimeout(10_000) { GlobalErrorBroker.events.first() } }
        // Once the account is banned, me() returns null and the message goes out through the
        // broker instead.
        assertNull(repo.me())
        assertEquals("账号已被封禁，请联系客服", message.await())
    }

    @Test
    @Config(application = InvitedApp::class)
    fun registeredDeviceIsBoundToItsInviterAtStart() = runBlocking {
        fresh.app.startJob.join()
        val guest = backend.accounts.byToken(savedToken())!!
        assertEquals(InvitedApp.inviter.id, guest.inviterId)
    }
}

/** The App of a device that came from an invite link: the test registers the click before the start. */
class InvitedApp : App() {
    override fun onCreate() {
        val device = runBlocking { TokenStore(this@InvitedApp).getOrCreateDeviceId() }
        // The click is registered for this device id before super.onCreate starts the app, so the
        // start can bind the new guest to the inviter.
        AppTestRunner.backend.linkForty.registerClick(device, inviter.shareCode)
        super.onCreate()
    }

    companion object {
        /**
         * Registered on first use; the email is fixed, so later reads reuse the same inviter.
         */
        val inviter by lazy { AppTestRunner.backend.accounts.register("inviter@example.com", "secret123") }
    }
}
