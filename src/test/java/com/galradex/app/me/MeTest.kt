/*
 * Exercises the Me tab and the screens it opens by launching MainActivity and tapping through the
 * UI: stats and grids, coin top-up and the pay page, wallet, purchases, earnings, withdrawal,
 * levels, follow lists, collections and works management. Data is seeded straight into
 * AppTestRunner's backend, or through the app's own repo under runBlocking so the call goes out as
 * the logged-in user. node() waits up to 10 s for a semantics node, and waitText, waitDescription
 * and click build on it, so every step waits instead of asserting at once. The launched scenario
 * is kept in a field so back(), webView() and the @After close can reach it.
 */
package com.galradex.app.me

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import com.galradex.app.AppTestRunner
import com.galradex.app.FreshInstall
import com.galradex.app.MainActivity
import com.galradex.stub.Accounts
import com.galradex.stub.Videos
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Issue 7's jobs, driven from MainActivity (it opens on the feed) against the backend stand-in. */
@RunWith(AppTestRunner::class)
@Config(qualifiers = "w411dp-h2400dp")
class MeTest {
    @get:Rule(order = 0) val fresh = FreshInstall()
    @get:Rule(order = 1) val compose = createEmptyComposeRule()
    private val backend = AppTestRunner.backend

    /** A paid video by a new author, bought by a new buyer (as the purchase endpoint records it). */
    private fun soldVideo(author: Accounts.User, price: Int = 200): Videos.Video {
        // The author's id in the title keeps it apart from other tests' videos on the shared
        // backend.
        val v = backend.videos.add(author, "卖出的视频 ${author.id}", price)
        val buyer = backend.accounts.register("buyer${UUID.randomUUID().toString().take(8)}@example.com", "secret123")
        // The buyer is first credited the price and then debited it again. This leaves a
        // video_purchase entry that names the video and a balance of zero.
        backend.accounts.move(buyer, price.toLong(), "coin_topup", "seed")
        backend.accounts.move(buyer, -price.toLong(), "video_purchase", v.id.toString())
        // The coin moves do not touch the buyers set, so it is filled in here.
        v.buyers += buyer.id
        return v
    }

    /**
     * The order is created through the app's repo, so it belongs to the logged-in user. Marking it
     * paid credits coins; coin_300 shows up as +330 in the wallet test.
     */
    private fun topUp(sku: String = "coin_300") = runBlocking {
        backend.wallet.markPaid(fresh.app.repo.createCoinOrder(sku, "alipay_app").orderNo)
    }

    /** The first node that [m] matches, waited for (the screen is tall enough for every list). */
    private fun node(m: SemanticsMatcher): SemanticsNodeInteraction {
        // Several nodes can match, such as a label and a list row, so the wait is on a non-empty
        // list and the first match is returned.
        compose.waitUntil(10_000) { compose.onAllNodes(m).fetchSemanticsNodes().isNotEmpty() }
        return compose.onAllNodes(m).onFirst()
    }

    private fun waitText(text: String, substring: Boolean = false) = node(hasText(text, substring))
    private fun waitDescription(d: String) = node(hasContentDescription(d))
    private fun click(text: String, substring: Boolean = false) = waitText(text, substring).performClick()

    /**
     * The field stays null until a test launches the activity, and close() then has nothing to
     * close.
     */
    private var scenario: ActivityScenario<MainActivity>? = null

    /** Opens the app (on the feed), then its Me tab, which shows [user]. */
    private fun openMe(user: Accounts.User) {
        scenario = ActivityScenario.launch(MainActivity::class.java)
        click("我的")
        // The nickname appearing shows that the Me tab has loaded this user.
        waitText(user.nickname)
    }

    @After
    fun close() {
        scenario?.close()
    }

    /**
     * onActivity runs on the main thread, where the back dispatcher has to be called.
     */
    private fun back() = scenario!!.onActivity { it.onBackPressedDispatcher.onBackPressed() }

    private fun webView(): WebView? {
        var found: WebView? = null
        // The block runs on the main thread, so the result is passed out through a captured var.
        scenario!!.onActivity { found = webView(it.window.decorView) }
        return found
    }

    /**
     * Searches the view tree depth first and returns the first WebView found, or null if there is
     * none.
     */
    private fun webView(v: View): WebView? = when (v) {
        is WebView -> v
        is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { webView(v.getChildAt(it)) }
        else -> null
    }

    @Test
    fun meTabShowsTheUserStatsAndTheThreeGrids() {
        val u = fresh.loginNewUser()
        val mine = backend.videos.add(u, "我的作品 ${u.id}")
        // first and last may be the same video if only one qualifies; each grid is still checked
        // on its own.
        val liked = backend.videos.all.first { it.status == 1 && it.authorId != u.id }
        val collected = backend.videos.all.last { it.status == 1 && it.authorId != u.id }
        liked.likes += u.id
        collected.collects += u.id
        // Following one author makes the following count read 1.
        backend.accounts.follows.getOrPut(u.id) { ConcurrentHashMap.newKeySet() } += backend.videos.authors[0].id
        openMe(u)
        compose.onNodeWithText("关注").assertExists()
        waitText("1")
        // Grid cells are found by content description, which is the video title.
        waitDescription(mine.title)
        click("喜欢")
        waitDescription(liked.title)
        click("收藏")
        waitDescription(collected.title)
    }

    @Test
    fun topUpOpensThePayPageListsTheOrderUnpaidAndCreditsCoinsOncePaid() {
        val u = fresh.loginNewUser()
        scenario = ActivityScenario.launch(MainActivity::class.java)
        click("充值")
        click("支付宝网页支付")
        click("980 金币")
        click("立即支付", substring = true)
        // The pay page opens in a WebView in the view tree, not in a compose node.
        compose.waitUntil(10_000) { webView() != null }
        val order = backend.wallet.orders.single { it.userId == u.id }
        assertEquals("alipay_wap coin_980", "${order.payChannel} ${order.sku.code}")
        // The WebView loaded the backend's pay page for this order.
        assertEquals(backend.url("pay/page/${order.orderNo}"), shadowOf(webView()).lastLoadedUrl)
        back()
        click("金币余额")
        waitText("订单号：${order.orderNo}")
        // Before it is paid, the order is listed as 待支付.
        compose.onNodeWithText("待支付").assertExists()
        backend.wallet.markPaid(order.orderNo)
        back()
        // After the 980-coin order is paid, the balance reads 1100.
        waitText("1100")
    }

    @Test
    fun walletShowsTheBalanceAndTransactions() {
        val u = fresh.loginNewUser()
        topUp()
        openMe(u)
        click("我的钱包")
        // A new user starts at zero, so the coin_300 top-up appears as +330 and as a balance of
        // 330.
        waitText("+330")
        compose.onNodeWithText("金币充值").assertExists()
        compose.onNodeWithText("余额 330").assertExists()
    }

    @Test
    fun purchasedVideosAreListedAndOneOpens() {
        val u = fresh.loginNewUser()
        topUp()
        val v = backend.videos.add(backend.videos.authors[1], "已购测试 ${u.id}", 50)
        // The purchase is paid from the 330 coins of topUp, at a price of 50.
        runBlocking { fresh.app.repo.purchase(v.id) }
        openMe(u)
        click("已购视频")
        click(v.title)
        // Opening the purchased video sends a GET for its detail.
        compose.waitUntil(10_000) { backend.requests.any { it.method == "GET" && it.path == "/api/v1/videos/${v.id}" } }
    }

    @Test
    fun earningsShowTheLogByDay() {
        val u = fresh.loginNewUser()
        // With the default price of 200, the earnings log shows +140 coins for the sale, filed
        // under 今天.
        val v = soldVideo(u)
        openMe(u)
        click("创作收益")
        waitText("视频 #${v.id} 被购买")
        compose.onNodeWithText("今天").assertExists()
        compose.onNodeWithText("+140 金币").assertExists()
    }

    /** The default width: wider, a text field in a dialog never gets idle (Robolectric issue 8460). */
    @Test
    @Config(qualifiers = "w320dp-h2400dp")
    fun withdrawUnderTheMinimumIsRefusedThenSubmittedAndListed() {
        val u = fresh.loginNewUser()
        soldVideo(u)
        openMe(u)
        click("创作收益")
        click("申请提现")
        click("添加账户")
        waitText("真实姓名").performTextInput("张三")
        waitText("支付宝账号").performTextInput("zhangsan@example.com")
        click("保存")
        waitText("支付宝 zhangsan@example.com")
        // Replacement, not input, because the field may already hold a value.
        waitText("提现金币数").performTextReplacement("50")
        click("提交申请")
        // 50 is below the 100-coin minimum, so the request is refused.
        waitText("单笔提现不能少于 100 金币")
        // 全部 fills in the whole withdrawable 140 coins.
        click("全部")
        // the submit button takes one tap a second of real time
        Thread.sleep(1100)
        click("提交申请")
        // The application reaches the backend before the list is checked.
        compose.waitUntil(10_000) { backend.creator.applications.any { it.userId == u.id } }
        waitText("140 金币")
        compose.onNodeWithText("待审核").assertExists()
        assertEquals(140L, backend.creator.applications.single { it.userId == u.id }.amountCoin)
    }

    @Test
    fun levelsMarkTheCurrentLevel() {
        val u = fresh.loginNewUser()
        // 1000 coins in and 600 spent leave the user at 黄金 · Gold.
        backend.accounts.move(u, 1000, "coin_topup", "seed")
        backend.accounts.move(u, -600, "video_purchase", "seed")
        openMe(u)
        click("我的等级")
        waitText("黄金 · Gold")
        // the header's label and the current row's mark; the two levels below are reached
        assertEquals(2, compose.onAllNodesWithText("当前等级").fetchSemanticsNodes().size)
        assertEquals(2, compose.onAllNodesWithText("已达成").fetchSemanticsNodes().size)
    }

    @Test
    fun followListsShowFollowingAndFollowers() {
        val u = fresh.loginNewUser()
        // The first two authors: u follows luna, and kai follows u.
        val (luna, kai) = backend.videos.authors
        backend.accounts.follows.getOrPut(u.id) { ConcurrentHashMap.newKeySet() } += luna.id
        backend.accounts.follows.getOrPut(kai.id) { ConcurrentHashMap.newKeySet() } += u.id
        openMe(u)
        click("关注")
        waitText("我的关注")
        waitText(luna.nickname)
        back()
        click("粉丝")
        waitText("我的粉丝")
        waitText(kai.nickname)
    }

    @Test
    fun collectionsPageListsCollectedVideos() {
        val u = fresh.loginNewUser()
        val v = backend.videos.all.first { it.status == 1 && it.authorId != u.id }
        // Collecting through the repo records it on the backend as the logged-in user.
        runBlocking { fresh.app.repo.toggleCollect(v.id) }
        openMe(u)
        click("我的收藏")
        waitText(v.title)
    }

    @Test
    fun myWorksTakeDownPutBackAndDelete() {
        val u = fresh.loginNewUser()
        val v = backend.videos.add(u, "我的作品 ${u.id}")
        openMe(u)
        click("作品管理")
        waitDescription(v.title)
        // A long press on the work opens its menu of actions.
        waitDescription(v.title).performTouchInput { longClick() }
        click("下架")
        click("确认下架")
        waitText("已下架")
        // Status 3 marks a work taken down; putting it back sets status 1.
        assertEquals(3, v.status)
        waitDescription(v.title).performTouchInput { longClick() }
        click("上架")
        click("确认上架")
        compose.waitUntil(10_000) { compose.onAllNodesWithText("已下架").fetchSemanticsNodes().isEmpty() }
        assertEquals(1, v.status)
        waitDescription(v.title).performTouchInput { longClick() }
        click("删除")
        click("确认删除")
        waitText("暂无作品")
        // Deleting removes the video from the backend's list.
        assertTrue(backend.videos.all.none { it.id == v.id })
    }

    @Test
    fun rejectedWorkShowsItsReason() {
        val u = fresh.loginNewUser()
        // Status 2 with a reject reason is a rejected work, and 查看原因 shows the reason.
        backend.videos.add(u, "被驳回的作品", status = 2).rejectReason = "画面含有违规内容"
        openMe(u)
        click("作品管理")
        click("查看原因")
        waitText("视频已被驳回")
        compose.onNodeWithText("画面含有违规内容").assertExists()
    }
}
