/*
 * Drives search, an author's profile with follow and unfollow, and a video's detail page from
 * MainActivity on a 411x1000dp screen. Each test registers authors and videos on the shared
 * backend under a random word and searches for it through the single text field. It then checks
 * both the screens and the backend's follow map or request log.
 */
package com.galradex.app.discover

import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performTextReplacement
import com.galradex.app.AppTestRunner
import com.galradex.app.FreshInstall
import com.galradex.app.MainActivity
import com.galradex.app.waitForText
import java.util.UUID
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** Issue 5's jobs from MainActivity: search by tab, the author profile with follow, a video's detail. */
@OptIn(ExperimentalTestApi::class)
@RunWith(AppTestRunner::class)
@Config(qualifiers = "w411dp-h1000dp")
class DiscoverTest {
    @get:Rule(order = 0) val fresh = FreshInstall()
    @get:Rule(order = 1) val compose = createAndroidComposeRule<MainActivity>()
    private val backend = AppTestRunner.backend

    /** A word that only this test's users and videos carry. */
    private val w = "q" + UUID.randomUUID().toString().filter { it.isLetter() }.take(6)

    private fun author(nick: String) = backend.accounts.register("${UUID.randomUUID()}@t.test", "secret123", nick)

    private fun search(q: String) {
        // onNode needs exactly one node with a text action, so this relies on the search screen
        // having a single field. The IME action submits the query.
        compose.onNode(hasSetTextAction()).performTextReplacement(q)
        compose.onNode(hasSetTextAction()).performImeAction()
    }

    private fun openSearch() {
        compose.waitForText("搜索")
        compose.onNodeWithText("搜索").performClick()
        // waitUntilAtLeastOneExists is experimental, which is why the class opts in to
        // ExperimentalTestApi.
        compose.waitUntilAtLeastOneExists(hasSetTextAction(), 10_000)
    }

    @Test
    fun searchShowsVideosAndUsersPerTab() {
        val users = (1..4).map { author("${w}作者$it") }
        backend.videos.add(users[0], "${w}的视频")
        openSearch()
        search(w)
        compose.waitForText("${w}的视频")
        compose.waitForText("${w}作者3")
        // With four matching users, the mixed results show three of them. 更多 (more) moves to the
        // users tab, which lists the fourth and drops the video.
        compose.onNodeWithText("${w}作者4").assertDoesNotExist()
        compose.onNodeWithText("更多").performClick()
        compose.waitForText("${w}作者4")
        compose.onNodeWithText("${w}的视频").assertDoesNotExist()
        compose.onNodeWithText("视频").performClick()
        compose.waitForText("${w}的视频")
        compose.onNodeWithText("${w}作者1").assertDoesNotExist()
        // A word that no data carries brings up the empty state.
        search("${w}无此词")
        compose.waitForText("没有找到相关内容")
    }

    @Test
    fun userFromResultsOpensProfileWithVideosAndFollowToggles() {
        val a = author("${w}主页")
        backend.videos.add(a, "${w}作品一")
        backend.videos.add(a, "${w}作品二")
        backend.videos.add(author("${w}别人"), "${w}别人的")
        openSearch()
        // Only the nickname 主页 continues the word with 主.
        search("${w}主")
        compose.waitForText("${w}主页")
        compose.onNodeWithText("${w}主页").performClick()
        compose.waitForText("${w}作品一")
        compose.waitForText("${w}作品二")
        // The profile lists only this author's videos, not another author's matching one.
        compose.onNodeWithText("${w}别人的").assertDoesNotExist()
        compose.onNodeWithText("关注").performClick()
        compose.waitForText("已关注")
        // The follow state is checked on the backend as well as on the button, first for following
        // and then for unfollowing.
        compose.waitUntil(10_000) { backend.accounts.follows.values.any { a.id in it } }
        compose.onNodeWithText("已关注").performClick()
        compose.waitForText("关注")
        compose.waitUntil(10_000) { backend.accounts.follows.values.none { a.id in it } }
    }

    @Test
    fun refusedFollowFallsBackOnTheProfile() {
        val me = author("${w}自己")
        // The test is logged in as this author, so the follow below targets the user's own
        // profile.
        fresh.logIn(me)
        openSearch()
        search(w)
        compose.waitForText("${w}自己")
        compose.onNodeWithText("${w}自己").performClick()
        compose.waitForText("关注")
        compose.onNodeWithText("关注").performClick()
        // the stand-in refuses following oneself: the optimistic "已关注" goes back
        compose.waitUntil(10_000) { backend.requests.any { it.method == "POST" && it.path == "/api/v1/users/${me.uuid}/follow" } }
        compose.waitUntilDoesNotExist(hasText("已关注"), 10_000)
        compose.waitForText("关注")
    }

    @Test
    fun videoFromResultsOpensItsDetailPage() {
        val v = backend.videos.add(author("${w}作者"), "${w}点开")
        openSearch()
        search(w)
        compose.waitForText("${w}点开")
        compose.onNodeWithText("${w}点开").performClick()
        compose.waitForText("@${w}作者")
        // The detail page loads the video by its id from the backend.
        assertTrue(backend.requests.any { it.method == "GET" && it.path == "/api/v1/videos/${v.id}" })
    }
}
