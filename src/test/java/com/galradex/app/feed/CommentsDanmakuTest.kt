/*
 * Drives the comment sheet and the danmaku over the feed's player. Each test logs in, then seeds
 * an author, videos and comments or danmaku straight into the backend's lists. It runs its checks
 * inside the use block of kit.launch() and reads the backend's stored comments, its danmaku and
 * the kit's request log.
 */
package com.galradex.app.feed

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import com.galradex.app.AppTestRunner
import com.galradex.app.FreshInstall
import com.galradex.app.waitForText
import com.galradex.stub.Comments
import java.util.concurrent.CountDownLatch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

@RunWith(AppTestRunner::class)
@Config(qualifiers = FeedTestKit.PHONE)
class CommentsDanmakuTest {
    @get:Rule(order = 0) val fresh = FreshInstall()
    /**
     * An empty compose rule: no activity starts until kit.launch() is called inside the test.
     */
    @get:Rule(order = 1) val compose = createEmptyComposeRule()
    private val kit = FeedTestKit(fresh, compose)
    private val backend = AppTestRunner.backend

    @Test
    fun postReplyExpandAndDeleteComments() {
        val user = kit.login()
        val author = kit.author()
        val v = kit.video(author, "评论")
        // someone else's comment with two replies
        val accounts = backend.accounts
        // Top-level comments pass 0 for both reply links, and their replies pass the root's id for
        // both.
        val root = Comments.Comment(accounts.nextId(), v.id, author.id, 0, 0, "作者的评论", null, accounts.now())
        backend.comments.comments += root
        repeat(2) { backend.comments.comments += Comments.Comment(accounts.nextId(), v.id, author.id, root.id, root.id, "楼中回复$it", null, accounts.now()) }
        // and one more with a reply
        val other = Comments.Comment(accounts.nextId(), v.id, author.id, 0, 0, "另一条评论", null, accounts.now())
        backend.comments.comments += other
        backend.comments.comments += Comments.Comment(accounts.nextId(), v.id, author.id, other.id, other.id, "早先的回复", null, accounts.now())
        // There are five seeded comments: the root, its two replies, the other one and its reply.
        // The same count is the comment button's content description used below.
        v.commentCount = 5
        // Picks the POSTs to this video's comments path from the kit's request log, reread on each
        // call.
        val posts = { kit.requests("videos/${v.id}/comments").filter { it.method == "POST" } }
        kit.launch().use {
            compose.waitForText(v.title)
            compose.onAllNodesWithContentDescription("5")[0].performClick()
            compose.waitForText("作者的评论")
            // an empty comment is not sent
            compose.onNodeWithText("发送").performClick()
            compose.waitForIdle()
            // waitForIdle lets the click's effects settle before the log is read, so an empty list
            // means nothing was sent.
            assertTrue(posts().isEmpty())

            compose.onNode(hasSetTextAction()).performTextInput("我的评论")
            compose.onNodeWithText("发送").performClick()
            compose.waitUntil(5_000) { backend.comments.comments.any { it.videoId == v.id && it.userId == user.id } }
            // single also checks that exactly one comment by the user was stored.
            val mine = backend.comments.comments.single { it.videoId == v.id && it.userId == user.id }
            compose.waitForText("我的评论")
            // the API's time (ISO 8601 with its offset) of a comment posted a moment ago
            compose.onAllNodesWithText("刚刚")[0].assertIsDisplayed()

            // The label counts the two seeded replies under 作者的评论.
            compose.onNodeWithText("展开 2 条回复").performClick()
            compose.waitForText("楼中回复1")

            compose.onAllNodesWithText("回复")[0].performClick()
            compose.onNode(hasSetTextAction()).performTextInput("我的回复")
            compose.onNodeWithText("发送").performClick()
            compose.waitUntil(5_000) { backend.comments.comments.any { it.content == "我的回复" && it.videoId == v.id } }
            // The reply went to the user's own comment: its rootId is that comment's id.
            assertEquals(mine.id, backend.comments.comments.single { it.content == "我的回复" && it.videoId == v.id }.rootId)
            compose.waitForText("我的回复")

            compose.onNodeWithText("我的评论").performTouchInput { longClick() }
            compose.onNodeWithText("确认删除").performClick()
            compose.waitUntil(5_000) { compose.onAllNodesWithText("我的评论").fetchSemanticsNodes().isEmpty() }
            // After the delete, the server keeps no comment by the user on this video, including
            // the reply under it.
            assertTrue(backend.comments.comments.none { it.videoId == v.id && it.userId == user.id })
            compose.onNodeWithText("作者的评论").assertIsDisplayed()
            // a reply to a comment whose replies were never opened shows them beside it
            compose.onNode(hasText("回复") and hasAnyAncestor(hasText("另一条评论"))).performClick()
            compose.onNode(hasSetTextAction()).performTextInput("再回复")
            compose.onNodeWithText("发送").performClick()
            compose.waitForText("再回复")
            compose.waitForText("早先的回复")
        }
    }

    @Test
    fun commentsOfAVideoLeftBeforeTheyCameDoNotReplaceTheNextOnes() {
        kit.login()
        val author = kit.author()
        // The different comment counts, 18 and 17, tell the two videos' comment buttons apart by
        // content description.
        val next = kit.video(author, "后一条").also { it.commentCount = 18 }
        val first = kit.video(author, "前一条").also { it.commentCount = 17 }
        for ((v, text) in listOf(first to "前一条的评论", next to "后一条的评论")) {
            backend.comments.comments += Comments.Comment(backend.accounts.nextId(), v.id, author.id, 0, 0, text, null, backend.accounts.now())
        }
        // Counted down once, in the finally block, so the held reply is released even if a step
        // fails.
        val gate = CountDownLatch(1)
        kit.launch().use {
            compose.waitForText(first.title)
            // From here, the backend holds its reply to the first video's comment request until
            // the gate opens.
            backend.holdReply("/api/v1/videos/${first.id}/comments", gate)
            try {
                compose.onAllNodesWithContentDescription("17")[0].performClick()
                // The sheet is closed while the first video's page is still held.
                compose.onNodeWithText("关闭").performClick()
                kit.swipeUntilShown(next.title, max = 2)
                compose.onAllNodesWithContentDescription("18")[0].performClick()
                compose.waitForText("后一条的评论")
            } finally {
                gate.countDown()
            }
            Thread.sleep(1_000) // the first video's late page arrives
            compose.waitForIdle()
            // After the held page arrives, the sheet still shows only the next video's comments.
            compose.onNodeWithText("后一条的评论").assertIsDisplayed()
            compose.onNodeWithText("前一条的评论").assertDoesNotExist()
        }
    }

    @Test
    fun danmakuShowsOverTheVideoAndSends() {
        val user = kit.login()
        val author = kit.author()
        val v = kit.video(author, "弹幕")
        // One danmaku is seeded on the video and shown over the player before anything is sent.
        backend.comments.danmaku += Comments.Danmaku(backend.accounts.nextId(), v.id, author.id, "先到一步", 0, 0xFFFFFF, 1)
        kit.launch().use {
            compose.waitForText("先到一步")
            // The first node labelled 弹 opens the danmaku input row.
            compose.onAllNodesWithText("弹")[0].performClick()
            compose.onNode(hasSetTextAction()).performTextInput("我的弹幕")
            compose.onNodeWithText("发送").performClick()
            compose.waitUntil(5_000) { backend.comments.danmaku.any { it.videoId == v.id && it.userId == user.id } }
            // The backend stored exactly one danmaku from the user on this video, with the typed
            // text.
            assertEquals("我的弹幕", backend.comments.danmaku.single { it.videoId == v.id && it.userId == user.id }.content)
            // the input row closes; the sent danmaku flies over the video
            compose.waitUntil(5_000) { compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().isEmpty() }
            compose.waitForText("我的弹幕")
        }
    }
}
