/*
 * Launches MainActivity on a 411x891dp xxhdpi screen with native graphics and waits until the
 * title of any video the backend lists as online is on screen. It then copies the window into a
 * bitmap and saves it as a PNG under the working directory. FreshInstall is the outer rule, so its
 * bitmap warm-up runs before the compose rule starts the activity.
 */
package com.galradex.app

import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.view.PixelCopy
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The start command (tools/start.sh), not a test of the suite: launches MainActivity under
 * Robolectric against the backend stand-in, waits for the feed to load from it, and writes the
 * screen to target/start/first-screen.png.
 */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class StartApp {
    @get:Rule(order = 0) val fresh = FreshInstall()
    @get:Rule(order = 1) val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun start() {
        val titles = AppTestRunner.backend.videos.online().map { it.title }
        compose.waitUntil(30_000) { titles.any { compose.onAllNodesWithText(it).fetchSemanticsNodes().isNotEmpty() } }
        compose.waitForIdle()
        val window = compose.activity.window
        val bitmap = Bitmap.createBitmap(window.decorView.width, window.decorView.height, Bitmap.Config.ARGB_8888)
        // PixelCopy posts its callback through a handler on the main looper, which Robolectric
        // runs only when that looper is idled. Without the idle below, result keeps -1 and the
        // assertion fails.
        var result = -1
        PixelCopy.request(window, bitmap, { result = it }, Handler(Looper.getMainLooper()))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(PixelCopy.SUCCESS, result)
        val out = File("target/start/first-screen.png").absoluteFile
        out.parentFile.mkdirs()
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("The app's first screen: $out")
    }
}
