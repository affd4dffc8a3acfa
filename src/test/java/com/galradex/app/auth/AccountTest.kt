/*
 * Drives the account screens reached from settings. Each test registers an account with a random
 * email on the shared backend and logs it in through the app's repository. It then moves through
 * the UI by its visible labels and checks the backend's live account record. FreshInstall is the
 * outer rule, so its token clearing runs after the compose rule has closed MainActivity.
 */
package com.galradex.app.auth

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.datastore.preferences.core.stringPreferencesKey
import com.galradex.app.AppTestRunner
import com.galradex.app.FreshInstall
import com.galradex.app.MainActivity
import com.galradex.app.data.api.tokenDataStore
import com.galradex.app.passClickThrottle
import com.galradex.app.waitForText
import coil3.EventListener
import coil3.ImageLoader
import coil3.SingletonImageLoader
import coil3.annotation.DelicateCoilApi
import coil3.request.ImageRequest
import java.io.ByteArrayOutputStream
import java.time.Duration
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(AppTestRunner::class)
class AccountTest {
    @get:Rule(order = 0) val fresh = FreshInstall()
    @get:Rule(order = 1) val compose = createAndroidComposeRule<MainActivity>()
    private val backend = AppTestRunner.backend

    /**
     * Eight characters of a random UUID keep each test's email apart from accounts that other
     * tests have registered on the same server.
     */
    private fun newEmail() = "u${UUID.randomUUID().toString().take(8)}@example.com"

    /**
     * Logs [email] in (by password, or by an emailed code when [password] is null; a guest when
     * [email] is null), then opens settings from the Me tab.
     */
    private fun openSettings(email: String? = null, password: String? = null) {
        // The start job is joined first, so the login runs after the app's start. A code login
        // takes the code from the debugCode of the sendEmail reply, and the !! throws if the
        // backend gives none.
        runBlocking {
            fresh.app.startJob.join()
            val repo = fresh.app.repo
            if (email != null && password != null) repo.loginByEmailPassword(email, password)
            if (email != null && password == null) repo.loginByEmail(email, repo.sendEmail(email, "login").debugCode!!)
        }
        compose.onNodeWithText("我的").performClick()
        compose.waitForText("金币余额")
        compose.onNodeWithContentDescription("设置").performClick()
        compose.waitForText("账号信息")
    }

    /**
     * Matches only a node that has both the text and a click action, so a non-clickable node
     * carrying the same label is not picked.
     */
    private fun button(text: String) = compose.onNode(hasText(text) and hasClickAction())

    @Test
    fun settingsOfferSetPasswordWithoutOneThenChangePasswordAndLogOut() {
        // Registered without a password, so settings offer 设置密码 (set password) instead of 修改密码
        // (change password).
        val account = backend.accounts.register(newEmail(), null)
        openSettings(account.email, null)
        compose.onNodeWithText("设置密码").performClick()
        compose.onNodeWithText("新密码").performTextInput("first-secret")
        compose.onNodeWithText("确认密码").performTextInput("first-secret")
        button("保存密码").performClick()
        // the snackbar, then back in settings, which now offers to change it
        compose.waitForText("修改密码")
        // account is the backend's own record, so this shows the new password reached the server.
        assertEquals("first-secret", account.password)

        compose.onNodeWithText("退出登录").performClick()
        compose.waitForText("登录 / 注册")
        val access = stringPreferencesKey("access_token")
        // Logging out removes the saved access token; the poll rereads the DataStore until the key
        // is gone.
        compose.waitUntil(10_000) { runBlocking { fresh.app.tokenDataStore.data.first()[access] == null } }
    }

    @Test
    fun changePasswordShowsTheErrorForAWrongOldOne() {
        val account = backend.accounts.register(newEmail(), "old-secret")
        openSettings(account.email, "old-secret")
        compose.onNodeWithText("修改密码").performClick()
        compose.onNodeWithText("原密码").performTextInput("not-the-old")
        compose.onNodeWithText("新密码").performTextInput("new-secret")
        compose.onNodeWithText("确认新密码").performTextInput("new-secret")
        button("确认修改").performScrollTo().performClick()
        compose.waitForText("原密码错误")
        // A refused change leaves the server's password as it was.
        assertEquals("old-secret", account.password)

        compose.onNodeWithText("原密码").performTextReplacement("old-secret")
        // The same button is clicked again within its throttle window; without this wait the
        // second click would be dropped.
        passClickThrottle()
        button("确认修改").performScrollTo().performClick()
        compose.waitForText("账号信息")
        assertEquals("new-secret", account.password)
    }

    @OptIn(DelicateCoilApi::class)
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun uploadACroppedAvatarThenEditNicknameBioAndGender() {
        val account = backend.accounts.register(newEmail(), "secret123", nickname = "Before")
        openSettings(account.email, "secret123")
        // an image loader that notes which images the screens ask for
        val images = CopyOnWriteArrayList<Any>()
        // Replaces the process-wide image loader. The reset after the check puts the default back,
        // so later steps and tests do not record into this list.
        SingletonImageLoader.setUnsafe(
            ImageLoader.Builder(compose.activity).eventListener(object : EventListener() {
                override fun onStart(request: ImageRequest) { images += request.data }
            }).build()
        )
        compose.onNodeWithText("账号信息").performClick()
        compose.waitForText("Before")
        compose.onNodeWithContentDescription("头像").performClick()

        // the picker: answer its request with a 400x300 image
        val png = ByteArrayOutputStream().also { out ->
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888)
                .also { Canvas(it).drawColor(Color.BLUE) }
                .compress(Bitmap.CompressFormat.PNG, 100, out)
        }.toByteArray()
        val uri = Uri.parse("content://test.images/avatar.png")
        // The content resolver hands back the PNG bytes whenever the app opens this URI.
        shadowOf(compose.activity.contentResolver).registerInputStreamSupplier(uri) { png.inputStream() }
        val shadow = shadowOf(compose.activity)
        // The avatar click started an activity for result; the test answers that request with the
        // URI, as a picker would.
        val request = shadow.nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.action)
        shadow.receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(uri))

        compose.waitForText("裁剪头像")
        compose.onNodeWithText("确定").performClick()
        // Polls the backend's record until the upload has set its avatar URL.
        compose.waitUntil(15_000) { account.avatarUrl != null }
        // the screen shows the new avatar: its URL goes to the image loader (its request starts on a
        // frame of the main looper, which needs its clock to move)
        compose.waitUntil(15_000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            account.avatarUrl in images
        }
        SingletonImageLoader.reset()
        val sent = backend.requests.last { it.path == "/api/v1/account/avatar" }.body
        // The picked file is a PNG, yet the multipart part is named avatar.jpg with an image/jpeg
        // type: the app re-encodes the cropped image before sending it.
        assertTrue(sent.contains("filename=\"avatar.jpg\"") && sent.contains("image/jpeg"))

        compose.onNodeWithText("昵称").performTextReplacement("After")
        compose.onNodeWithText("简介").performTextInput("hello there")
        compose.onNodeWithText("女").performScrollTo().performClick()
        button("保存").performScrollTo().performClick()
        // the snackbar, then back in settings
        compose.waitForText("保存成功")
        compose.waitForText("绑定管理")
        // Choosing 女 is stored on the server as gender 2.
        assertEquals(listOf("After", "hello there", 2), listOf(account.nickname, account.bio, account.gender))
    }

    @Test
    fun bindAnEmailWithItsCode() {
        val email = newEmail()
        // No arguments, so the app stays a guest and the email is bound to the guest account.
        openSettings()
        compose.onNodeWithText("绑定管理").performClick()
        compose.onNodeWithText("去绑定 ›").performClick()
        compose.onNodeWithText("邮箱地址").performTextInput(email)
        compose.onNodeWithText("获取验证码").performClick()
        // The backend records the code it sent for this email with the purpose bind. The test
        // types that code as a user would from the mail.
        compose.waitUntil(15_000) { backend.accounts.sentCode(email, "bind") != null }
        compose.onNodeWithText("验证码").performTextInput(backend.accounts.sentCode(email, "bind")!!)
        // the snackbar with the code goes first (it lies over the button on this small screen)
        compose.waitUntil(15_000) { compose.onAllNodesWithText("验证码已发送", substring = true).fetchSemanticsNodes().isEmpty() }
        button("绑定邮箱").performScrollTo().performClick()
        compose.waitForText("邮箱已绑定，无需再操作")
        // byEmail finds the account once the email is bound to it.
        assertEquals(email, backend.accounts.byEmail(email)?.email)
        // back on the Me tab: an account with a bound email is no longer a guest
        repeat(2) { compose.activity.onBackPressedDispatcher.onBackPressed() }
        compose.waitForText("金币余额")
        // The 登录 / 注册 entry disappears once the Me tab reloads the account.
        compose.waitUntil(15_000) { compose.onAllNodesWithText("登录 / 注册").fetchSemanticsNodes().isEmpty() }
    }
}
