package com.galradex.app.feed

import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeUp
import androidx.test.core.app.ActivityScenario
import com.galradex.app.AppTestRunner
import com.galradex.app.FreshInstall
import com.galradex.app.MainActivity
import com.galradex.stub.Accounts
import com.galradex.stub.Videos
import java.time.Duration
import java.util.UUID
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** What the feed area's tests share: accounts, videos of their own, waiting, swiping. */
internal class FeedTestKit(private val fresh: FreshInstall, private val compose: ComposeTestRule) {
    companion object {
        /** A phone's screen: the default one is too short for the video page's action rail. */
        const val PHONE = "w411dp-h891dp"
    }

    val backend = AppTestRunner.backend
    /**
     * The backend is shared by all tests. The tag keeps this test's titles, emails and names
     * apart.
     */
    val tag = UUID.randomUUID().toString().take(6)

    /** A new account logged in through the app, with [coins] in its wallet. */
    fun login(coins: Long = 0): Accounts.User {
        val u = backend.accounts.register("feed-$tag-${UUID.randomUUID().toString().take(4)}@example.com", "secret123")
        // Zero or less means no wallet entry at all.
        if (coins > 0) backend.accounts.move(u, coins, "topup", "test")
        return fresh.logIn(u)
    }

    /**
     * The nickname carries the tag, so tests can find it.
     */
    fun author(): Accounts.User = backend.accounts.register("author-${UUID.randomUUID().toString().take(8)}@example.com", "secret123", "作者$tag")

    /** A video of [author], newer than every other: the feed starts with it. */
    fun video(author: Accounts.User, title: String, coinPrice: Int = 0): Videos.Video =
        backend.videos.add(author, "$title-$tag", coinPrice)

    /** Counts that tell the action rail's buttons apart (each is labelled by its count): 3 likes, 5 collects, 7 shares. */
    fun countsOf(v: Videos.Video) {
        // Ids -1, -2, -3 for likes and -1 to -5 for collects.
        repeat(3) { v.likes += -1L - it }
        repeat(5) { v.collects += -1L - it }
        v.shareCount = 7
    }

    fun launch(): ActivityScenario<com.galradex.app.MainActivity> = ActivityScenario.launch(MainActivity::class.java)

    /** Lets time pass for the player (its clock is the main looper's) until [done]; at most 20 s of real time. */
    fun play(done: () -> Boolean) {
        // A deadline in real time, measured with nanoTime.
        val until = System.nanoTime() + 20_000_000_000L
        while (!done()) {
            check(System.nanoTime() < until) { "still waiting after 20 s" }
            // Moves the player's clock on by 200 ms. The short real sleep lets requests off the
            // main looper complete.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            Thread.sleep(50)
        }
    }

    /** The next activity the app started (runs the main looper's pending work while waiting). */
    fun startedActivity(): Intent {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        compose.waitUntil(5_000) {
            // The start may be posted to the main looper, so it is run on each poll.
            shadowOf(Looper.getMainLooper()).idle()
            app.peekNextStartedActivity() != null
        }
        // nextStartedActivity consumes the intent, so a second call waits for a new one.
        return app.nextStartedActivity
    }

    /**
     * Returns false instead of throwing when the text is missing or off screen.
     */
    fun shown(text: String) = runCatching { compose.onNodeWithText(text).assertIsDisplayed() }.isSuccess

    /** Swipes the feed up, an item at a time, until [text] is on screen; at most [max] swipes. */
    fun swipeUntilShown(text: String, max: Int) {
        var n = 0
        // At most max swipes. The assert below fails if the text still isn't shown.
        while (!shown(text) && n++ < max) swipeToNext()
        compose.onNodeWithText(text).assertIsDisplayed()
    }

    /** Swipes the feed up by one item. */
    fun swipeToNext() {
        // A swipe from 80% of the height to 10% moves exactly one full-screen item.
        compose.onRoot().performTouchInput { swipeUp(startY = bottom * 0.8f, endY = top + height * 0.1f) }
        compose.waitForIdle()
    }

    /**
     * Matches both API paths given without /api/v1/ and full paths like /media/….
     */
    fun requests(pathPrefix: String) = backend.requests.filter { it.path.startsWith("/api/v1/$pathPrefix") || it.path.startsWith(pathPrefix) }
}
