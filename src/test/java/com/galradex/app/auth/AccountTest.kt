package com.galradex.app.auth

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
import java.util.UUID
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AppTestRunner::class)
class AccountTest {
    @get:Rule(order = 0) val fresh = FreshInstall()
    @get:Rule(order = 1) val compose = createAndroidComposeRule<MainActivity>()
    private val backend = AppTestRunner.backend

    private fun newEmail() = "u${UUID.randomUUID().toString().take(8)}@example.com"

    /**
     * Logs [email] in (by password, or by an emailed code when [password] is null; a guest when
     * [email] is null), then opens settings from the Me tab.
     */
    private fun openSettings(email: String? = null, password: String? = null) {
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

    private fun button(text: String) = compose.onNode(hasText(text) and hasClickAction())

    @Test
    fun settingsOfferSetPasswordWithoutOneThenChangePasswordAndLogOut() {
        val account = backend.accounts.register(newEmail(), null)
        openSettings(account.email, null)
        compose.onNodeWithText("设置密码").performClick()
        compose.onNodeWithText("新密码").performTextInput("first-secret")
        compose.onNodeWithText("确认密码").performTextInput("first-secret")
        button("保存密码").performClick()
        // the snackbar, then back in settings, which now offers to change it
        compose.waitForText("修改密码")
        assertEquals("first-secret", account.password)

        compose.onNodeWithText("退出登录").performClick()
        compose.waitForText("登录 / 注册")
        val access = stringPreferencesKey("access_token")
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
        assertEquals("old-secret", account.password)

        compose.onNodeWithText("原密码").performTextReplacement("old-secret")
        passClickThrottle()
        button("确认修改").performScrollTo().performClick()
        compose.waitForText("账号信息")
        assertEquals("new-secret", account.password)
    }

    @Test
    fun editNicknameBioAndGenderThenSave() {
        val account = backend.accounts.register(newEmail(), "secret123", nickname = "Before")
        openSettings(account.email, "secret123")
        compose.onNodeWithText("账号信息").performClick()
        compose.waitForText("Before")
        compose.onNodeWithText("昵称").performTextReplacement("After")
        compose.onNodeWithText("简介").performTextInput("hello there")
        compose.onNodeWithText("女").performScrollTo().performClick()
        button("保存").performScrollTo().performClick()
        // the snackbar, then back in settings
        compose.waitForText("保存成功")
        compose.waitForText("绑定管理")
        assertEquals(listOf("After", "hello there", 2), listOf(account.nickname, account.bio, account.gender))
    }

    @Test
    fun bindAnEmailWithItsCode() {
        val email = newEmail()
        openSettings()
        compose.onNodeWithText("绑定管理").performClick()
        compose.onNodeWithText("去绑定 ›").performClick()
        compose.onNodeWithText("邮箱地址").performTextInput(email)
        compose.onNodeWithText("获取验证码").performClick()
        compose.waitUntil(15_000) { backend.accounts.sentCode(email, "bind") != null }
        compose.onNodeWithText("验证码").performTextInput(backend.accounts.sentCode(email, "bind")!!)
        // the snackbar with the code goes first (it lies over the button on this small screen)
        compose.waitUntil(15_000) { compose.onAllNodesWithText("验证码已发送", substring = true).fetchSemanticsNodes().isEmpty() }
        button("绑定邮箱").performScrollTo().performClick()
        compose.waitForText("邮箱已绑定，无需再操作")
        assertEquals(email, backend.accounts.byEmail(email)?.email)
    }
}
