/*
 * Drives the email login and password-reset screens from a guest's Me tab. Accounts are registered
 * directly on the shared backend, and the backend's request log shows which form submissions
 * reached the server.
 */
package com.galradex.app.auth

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.galradex.app.AppTestRunner
import com.galradex.app.FreshInstall
import com.galradex.app.MainActivity
import com.galradex.app.passClickThrottle
import com.galradex.app.waitForText
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AppTestRunner::class)
class LoginTest {
    @get:Rule(order = 0) val fresh = FreshInstall()
    @get:Rule(order = 1) val compose = createAndroidComposeRule<MainActivity>()
    private val backend = AppTestRunner.backend

    private fun newEmail() = "u${UUID.randomUUID().toString().take(8)}@example.com"

    /** Guest on the Me tab -> login screen. */
    private fun openLogin() {
        compose.onNodeWithText("我的").performClick()
        compose.waitForText("登录 / 注册")
        compose.onNodeWithText("登录 / 注册").performClick()
        compose.waitForText("邮箱登录")
    }

    private fun submit(email: String, password: String) {
        // Each submit clicks the same 登录 button, so it first waits out the click throttle. The
        // text replacements overwrite whatever the previous submit typed.
        passClickThrottle()
        compose.onNodeWithText("邮箱").performTextReplacement(email)
        compose.onNodeWithText("密码").performTextReplacement(password)
        compose.onNodeWithText("登录").performClick()
    }

    @Test
    fun logInFromTheMeTabAfterABadFormAndAWrongPassword() {
        val account = backend.accounts.register(newEmail(), "secret123", nickname = "Login Tester")
        openLogin()
        // Counts the login requests the backend has received; it is a lambda, so each call reads
        // the log afresh.
        val logins = { backend.requests.count { it.path == "/api/v1/auth/login" } }
        val before = logins()
        submit("not-an-email", "secret123")
        compose.waitForText("邮箱格式不正确")
        submit(account.email!!, "12345")
        compose.waitForText("密码至少 6 位")
        // A malformed email and a five-character password are refused on the device, so no login
        // request went out.
        assertEquals(before, logins())

        submit(account.email!!, "wrong-password")
        compose.waitForText("邮箱或密码错误")
        // The wrong password is the first submission to reach the server, adding exactly one
        // request.
        assertEquals(before + 1, logins())

        submit(account.email!!, "secret123")
        // back on the Me tab, which now shows the account
        compose.waitForText("Login Tester")
        // The repository's user flow now holds the registered account.
        assertEquals(account.id, fresh.app.repo.userFlow.value?.id)
    }

    @Test
    fun resetAForgottenPasswordWithTheEmailedCodeThenLogIn() {
        val account = backend.accounts.register(newEmail(), "old-secret", nickname = "Forgetful")
        openLogin()
        compose.onNodeWithText("忘记密码？").performClick()
        compose.waitForText("通过邮箱重置密码")
        compose.onNodeWithText("邮箱").performTextInput(account.email!!)
        compose.onNodeWithText("发送验证码").performClick()
        // Waits until the backend has recorded the reset code for this email, then types that
        // code.
        compose.waitUntil(15_000) { backend.accounts.sentCode(account.email!!, "reset") != null }
        compose.onNodeWithText("6 位验证码").performTextInput(backend.accounts.sentCode(account.email!!, "reset")!!)
        compose.onNodeWithText("新密码（≥6 位）").performTextInput("new-secret")
        compose.onNodeWithText("重置密码").performClick()
        // the snackbar, then back on the login screen
        compose.waitForText("密码已重置，请用新密码登录")
        compose.waitForText("邮箱登录")
        // The backend's account record holds the new password before the test logs in with it.
        assertEquals("new-secret", account.password)

        submit(account.email!!, "new-secret")
        compose.waitForText("Forgetful")
    }
}
