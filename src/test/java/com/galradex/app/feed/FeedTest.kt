/*
 * Drives the video feed end to end through MainActivity under Robolectric. FeedTestKit makes a
 * logged-in account, authors and videos whose titles carry a per-test tag, and AppTestRunner's
 * backend both answers the app and records its requests. Each test seeds backend data, launches
 * the activity inside use so the scenario is closed, then waits for text and swipes or taps.
 * Results are checked on screen and in backend state such as likes, buyers, balances and the
 * request log. The cases are paging, a refresh that races a page load, the follow tab and retry,
 * ad reporting, the action rail, a like that fails and paid previews.
 */
package com.galradex.app.feed

import android.content.Intent
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.galradex.app.AppTestRunner
import com.galradex.app.FreshInstall
import com.galradex.app.waitForText
import com.galradex.stub.Accounts
import com.galradex.stub.Videos
import java.util.concurrent.CountDownLatch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

@RunWith(AppTestRunner::class)
@Config(qualifiers = FeedTestKit.PHONE)
class FeedTest {
    /**
     * FreshInstall has order 0, so it wraps the compose rule and is set up first. The empty
     * compose rule has no activity, so each test launches one itself.
     */
    @get:Rule(order = 0) val fresh = FreshInstall()
    @get:Rule(order = 1) val compose = createEmptyComposeRule()
    private val kit = FeedTestKit(fresh, compose)
    private val backend = AppTestRunner.backend

    @Test
    fun swipingNearTheEndLoadsTheNextPage() {
        kit.login()
        val author = kit.author()
        // Each new video is newer than all others, so titles[10] (第11条) heads the feed and
        // titles[0] (第1条) only comes with the second page.
        val titles = (1..11).map { kit.video(author, "第${it}条").title }
        kit.launch().use {
            compose.waitForText(titles[10])
            compose.onNodeWithText(titles[10]).assertIsDisplayed()
            // the first page: 10 videos and 2 ads; the 11th item is within 2 of the end
            kit.swipeUntilShown(titles[1], max = 12)
            // The filter prefix "feed?cursor=10" matches "/api/v1/feed?cursor=10", the request for
            // the second page.
            compose.waitUntil(10_000) { kit.requests("feed?cursor=10").isNotEmpty() }
            // Once that page is appended, titles[0] is at most three swipes further on.
            kit.swipeUntilShown(titles[0], max = 3)
        }
    }

    @Test
    fun aPageAskedForBeforeARefreshIsNotAddedToIt() {
        kit.login()
        val author = kit.author()
        val titles = (1..11).map { kit.video(author, "第${it}条") }.map { it.title }
        // With a count of 1, the single countDown in the finally block releases it.
        val gate = CountDownLatch(1)
        kit.launch().use {
            compose.waitForText(titles[10])
            // The reply to the second-page request waits on gate, so that page is still in flight
            // when the feed refreshes.
            backend.holdReply("/api/v1/feed?cursor=10", gate)
            // Whatever fails in the try block, the finally block opens the gate, so the held reply
            // is not left waiting.
            try {
                kit.swipeUntilShown(titles[1], max = 12)
                compose.waitUntil(10_000) { kit.requests("feed?cursor=10").isNotEmpty() }
                // while the next page is on its way, the newest video goes offline and the home tab
                // refreshes the feed
                backend.videos.all.single { it.title == titles[10] }.status = 0
                // The tab is matched by its text together with isSelectable, which keeps the match
                // to one node when other nodes show 首页.
                compose.onNode(hasText("首页") and isSelectable()).performClick()
                // With 第11条 offline, the refreshed page starts at titles[9].
                compose.waitUntil(10_000) { kit.shown(titles[9]) }
            } finally {
                gate.countDown()
            }
            // The held reply comes from another thread, so real time has to pass; waitForIdle then
            // lets the UI take in whatever it delivered.
            Thread.sleep(1_000) // the old page arrives
            compose.waitForIdle()
            // 第1条 ends the refreshed page (an ad follows it), and it comes only once
            kit.swipeUntilShown(titles[0], max = 12)
            // The refreshed page holds 第10条 down to 第1条. Had the stale cursor=10 page been
            // appended, 第1条 would show again within these two swipes.
            repeat(2) {
                kit.swipeToNext()
                assertFalse(kit.shown(titles[0]))
            }
        }
    }

    @Test
    fun followTabAndRetryAfterAnError() {
        val user = kit.login()
        val followed = kit.author()
        val mine = kit.video(followed, "关注的人")
        // The follow is written straight into the backend's map, and getOrPut makes a concurrent
        // set for an account that has none.
        backend.accounts.follows.getOrPut(user.id) { java.util.concurrent.ConcurrentHashMap.newKeySet() } += followed.id
        // This video is newer than mine, so it heads the 推荐 feed and shows there before the follow
        // tab is opened.
        val other = kit.video(kit.author(), "推荐的")
        // With outage set to 1, the first feed load fails and the error view with 重试 appears; the
        // feed loads after the retry tap.
        backend.feed.outage = 1
        kit.launch().use {
            compose.waitForText("重试")
            compose.onNodeWithText("重试").performClick()
            compose.waitForText(other.title)
            compose.onNodeWithText("关注").performClick()
            compose.waitForText(mine.title)
            compose.onNodeWithText(mine.title).assertIsDisplayed()
            assertTrue(kit.requests("feed/follow").isNotEmpty())
            compose.onNodeWithText("推荐").performClick()
            // assertIsDisplayed throws while the follow page is still on screen, so runCatching
            // turns it into a condition that can be polled.
            compose.waitUntil(5_000) { runCatching { compose.onNodeWithText(other.title).assertIsDisplayed() }.isSuccess }
        }
    }

    @Test
    fun adPageReportsItsViewAndClick() {
        kit.login()
        val author = kit.author()
        repeat(5) { kit.video(author, "广告前$it") }
        val ad = backend.feed.ads.first()
        // The backend is shared across tests, so the counters are read first and only their change
        // is checked.
        val views = ad.views.get()
        val clicks = ad.clicks.get()
        kit.launch().use {
            compose.waitForText("广告前4-${kit.tag}")
            // No view is counted while the ad is off screen.
            assertEquals(views, ad.views.get())
            // the ad follows the 5th video
            kit.swipeUntilShown("查看详情", max = 6)
            // The view counter must rise by exactly one.
            compose.waitUntil(5_000) { ad.views.get() == views + 1 }
            compose.onNodeWithText("查看详情").performClick()
            val opened = kit.startedActivity()
            compose.waitUntil(5_000) { ad.clicks.get() == clicks + 1 }
            assertEquals(Intent.ACTION_VIEW, opened.action)
            // The click opens the backend's page for this ad in a VIEW intent.
            assertEquals(backend.url("pages/ad/${ad.id}"), opened.dataString)
        }
    }

    @Test
    fun likeCollectFollowAndShareFromTheFeed() {
        val user = kit.login()
        val author = kit.author()
        val v = kit.video(author, "互动")
        // After this the like, collect and share buttons carry the content descriptions "3", "5"
        // and "7", which rail() uses.
        kit.countsOf(v)
        kit.launch().use {
            compose.waitForText(v.title)
            rail(user, author, v)
        }
    }

    @Test
    fun aLikeThatFailsIsUndone() {
        val user = kit.login()
        val v = kit.video(kit.author(), "点赞失败")
        kit.countsOf(v)
        kit.launch().use {
            compose.waitForText(v.title)
            // The outage is set after the feed has loaded, so the like request is the one that
            // fails.
            backend.feed.outage = 1
            compose.onAllNodesWithContentDescription("3")[0].performClick()
            compose.waitUntil(5_000) { kit.requests("videos/${v.id}/like").isNotEmpty() }
            compose.waitForIdle()
            // The like shows as 4 at first; the wait lasts until no node reads 4, which means the
            // count went back to 3.
            compose.waitUntil(5_000) { compose.onAllNodesWithContentDescription("4").fetchSemanticsNodes().isEmpty() }
            compose.onAllNodesWithContentDescription("3")[0].assertIsDisplayed()
            // The backend recorded no like for this user.
            assertFalse(user.id in v.likes)
        }
    }

    @Test
    fun detailPageFromTheAuthorsProfileWithItsActions() {
        val user = kit.login()
        val author = kit.author()
        val v = kit.video(author, "详情")
        kit.countsOf(v)
        kit.launch().use {
            compose.waitForText(v.title)
            // Several nodes may show the author's handle, so the first one is tapped.
            compose.onAllNodesWithText("@${author.nickname}")[0].performClick()
            // The profile lists exactly one work, this video.
            compose.waitForText("作品 1")
            compose.onNodeWithText(v.title).performClick()
            // The detail page loads the video with a GET on its own endpoint.
            compose.waitUntil(10_000) { backend.requests.any { it.method == "GET" && it.path == "/api/v1/videos/${v.id}" } }
            compose.waitForText(v.title)
            compose.onNodeWithContentDescription("返回").assertIsDisplayed()
            // the feed and then the detail page asked for a play token
            compose.waitUntil(10_000) { kit.requests("videos/${v.id}/play-token").size >= 2 }
            rail(user, author, v)
        }
    }

    /** Like, collect, follow and share on the page on screen. */
    private fun rail(user: Accounts.User, author: Accounts.User, v: Videos.Video) {
        // "3" is the like button that countsOf set up.
        compose.onAllNodesWithContentDescription("3")[0].performClick()
        // The backend records the like in the video's likes set.
        compose.waitUntil(5_000) { user.id in v.likes }
        compose.onAllNodesWithContentDescription("5")[0].performClick()
        compose.waitUntil(5_000) { user.id in v.collects }
        compose.onAllNodesWithContentDescription("关注")[0].performClick()
        // The follow lands in the backend's follows map under the user's id.
        compose.waitUntil(5_000) { backend.accounts.follows[user.id]?.contains(author.id) == true }
        // After the follow, the button's description changes to 已关注.
        compose.onAllNodesWithContentDescription("已关注")[0].assertIsDisplayed()
        // "7" is the share button.
        compose.onAllNodesWithContentDescription("7")[0].performClick()
        val chooser = kit.startedActivity()
        // Sharing raises the share count from 7 to 8 by the time the chooser has started.
        assertEquals(8L, v.shareCount)
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the share intent in EXTRA_INTENT, and its text must hold the video's
        // page URL.
        @Suppress("DEPRECATION")
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.contains(backend.url("pages/video/${v.id}")))
    }

    /** Plays [v]'s preview to the paywall and taps its 30-coin unlock. */
    private fun unlockAfterThePreview(v: Videos.Video) {
        compose.waitForText(v.title)
        // play() advances the main looper, the player's clock, until the preview file is
        // requested.
        kit.play { kit.requests("/media/preview/${v.id}.flac").isNotEmpty() }
        // Playback then reaches the end of the preview, and the paywall text appears.
        kit.play { compose.onAllNodesWithText("试看结束").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("30 金币解锁").performClick()
    }

    @Test
    fun buyAfterThePreviewGivesTheFullStream() {
        // With 100 coins and a price of 30, the purchase leaves 100 − 30 = 70.
        val user = kit.login(coins = 100)
        val v = kit.video(kit.author(), "付费", coinPrice = 30)
        kit.launch().use {
            unlockAfterThePreview(v)
            compose.waitForText("解锁成功，余额 70 金币")
            assertEquals(70L, user.coinBalance)
            assertTrue(user.id in v.buyers)
            // a new play token, now the full stream, goes to the player
            kit.play { kit.requests("/media/video/${v.id}.flac").isNotEmpty() }
            // There are two tokens, one for the preview and one issued after the purchase.
            assertEquals(2, kit.requests("videos/${v.id}/play-token").size)
            assertTrue(kit.requests("/media/video/${v.id}.flac").isNotEmpty())
        }
    }

    @Test
    fun tooFewCoinsShowsTheErrorAndBuysNothing() {
        // 10 coins are fewer than the price of 30.
        val user = kit.login(coins = 10)
        val v = kit.video(kit.author(), "买不起", coinPrice = 30)
        kit.launch().use {
            unlockAfterThePreview(v)
            compose.waitForText("购买失败")
            assertEquals(10L, user.coinBalance)
            assertFalse(user.id in v.buyers)
            // The full stream is never requested, so the player stays on the preview.
            assertTrue(kit.requests("/media/video/${v.id}.flac").isEmpty())
        }
    }
}
