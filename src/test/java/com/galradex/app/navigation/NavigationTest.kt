/*
 * Checks MainActivity's bottom navigation against AppTestRunner's backend with no account logged
 * in. The app opens on the feed, each tab shows a known line of its screen, a second tap on 首页
 * reloads the feed, and a newer published app version brings up the update dialog at launch. The
 * first feed item is taken to be the online video with the largest id.
 */
package com.galradex.app.navigation

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import com.galradex.app.AppTestRunner
import com.galradex.app.FreshInstall
import com.galradex.app.MainActivity
import com.galradex.app.waitForText
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AppTestRunner::class)
class NavigationTest {
    @get:Rule(order = 0) val fresh = FreshInstall()
    @get:Rule(order = 1) val compose = createEmptyComposeRule()
    private val backend = AppTestRunner.backend

    @Test
    fun startsOnTheFeedWithVideosFromTheStandIn() {
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.waitForText(backend.videos.online().maxBy { it.id }.title)
        }
    }

    @Test
    fun eachTabOpensItsScreen() {
        ActivityScenario.launch(MainActivity::class.java).use {
            val newest = backend.videos.online().maxBy { it.id }.title
            compose.waitForText(newest)
            // Each pair is a tab and a text its screen shows. No one is logged in, so 我的 shows 登录
            // / 注册.
            for ((tab, shown) in listOf("搜索" to "输入关键词搜索视频和用户", "充值" to "金币充值", "发布" to "视频文件", "我的" to "登录 / 注册")) {
                compose.onNodeWithText(tab).performClick()
                compose.waitForText(shown)
            }
            // Going back to 首页 shows the same newest video again.
            compose.onNodeWithText("首页").performClick()
            compose.waitForText(newest)
        }
    }

    @Test
    fun aSecondTapOnTheFeedTabReloadsTheFeed() {
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.waitForText(backend.videos.online().maxBy { it.id }.title)
            // The new video is added while the feed is on screen; it only shows up once the feed
            // reloads.
            val newer = backend.videos.add(backend.videos.authors.first(), "底栏再点一次")
            compose.onNodeWithText("首页").performClick()
            compose.waitForText(newer.title)
        }
    }

    @Test
    fun updateCheckAtStartShowsTheDialogForANewerVersion() {
        val release = backend.appVersion.publish(9001, "9.0.1", "修复了一些问题")
        // The backend is shared, so the release is withdrawn in finally even when the test fails,
        // keeping the dialog out of other tests.
        try {
            ActivityScenario.launch(MainActivity::class.java).use {
                compose.waitForText("v9.0.1")
                compose.waitForText("修复了一些问题")
            }
        } finally {
            backend.appVersion.withdraw(release)
        }
    }
}
