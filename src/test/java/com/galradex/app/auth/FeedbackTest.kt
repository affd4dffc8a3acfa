/*
 * Acting as a guest, opens feedback from settings, finds the empty list, opens the new-feedback
 * dialog with + and picks the 问题反馈 category. It sends an empty text first, then a real one, and
 * checks both the list entry and the backend's stored record.
 */
package com.galradex.app.auth

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.galradex.app.AppTestRunner
import com.galradex.app.FreshInstall
import com.galradex.app.MainActivity
import com.galradex.app.waitForText
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AppTestRunner::class)
class FeedbackTest {
    @get:Rule(order = 0) val fresh = FreshInstall()
    @get:Rule(order = 1) val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun sendFeedbackInACategoryAndSeeItInTheList() {
        compose.onNodeWithText("我的").performClick()
        compose.waitForText("金币余额")
        compose.onNodeWithContentDescription("设置").performClick()
        compose.onNodeWithText("意见反馈").performClick()
        compose.waitForText("还没有提交过反馈")
        compose.onNodeWithText("+").performClick()
        compose.waitForText("问题反馈")
        compose.onNodeWithText("问题反馈").performClick()

        // an empty text: the server refuses it and the dialog shows why
        compose.onNodeWithText("提交").performClick()
        compose.waitForText("反馈内容不能为空")

        compose.onNodeWithText("内容").performTextInput("播放页偶尔黑屏")
        compose.onNodeWithText("提交").performClick()
        // The dialog titled 新建反馈 closes once the submission is accepted.
        compose.waitUntil(10_000) { compose.onAllNodesWithText("新建反馈").fetchSemanticsNodes().isEmpty() }
        compose.waitForText("播放页偶尔黑屏")
        compose.onNodeWithText("问题反馈").assertExists()
        compose.onNodeWithText("待处理").assertExists()
        // The server is shared with other tests, so the check reads its newest feedback, which is
        // the one this test just sent.
        val mine = AppTestRunner.backend.profile.feedback.last()
        assertEquals("问题反馈" to "播放页偶尔黑屏", mine.category to mine.content)
    }
}
