/*
 * Checks the update dialog the app shows at start when the backend offers a newer release.
 * withRelease publishes a release before launch, runs the test body with the release's APK bytes,
 * and withdraws the release afterwards. One test follows the download through to the installer
 * intent: its action, type, FileProvider authority, read grant, and the cached file's bytes. The
 * other checks that "稍后" closes the dialog.
 */
package com.galradex.app.promo

import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import com.galradex.app.AppTestRunner
import com.galradex.app.FreshInstall
import com.galradex.app.MainActivity
import com.galradex.app.waitForText
import java.io.File
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf

@RunWith(AppTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class UpdateTest {
    @get:Rule(order = 0) val fresh = FreshInstall()
    @get:Rule(order = 1) val compose = createEmptyComposeRule()
    private val releases = AppTestRunner.backend.appVersion

    /** Starts the app while a newer release is published (the check runs at start), then withdraws it. */
    private fun withRelease(body: (ByteArray) -> Unit) {
        // The version check reports only releases whose version code is above the caller's, so 10
        // 000 must exceed the installed app's code. The release is published before launch because
        // the check runs at start.
        val release = releases.publish(10_000, "9.9.0", "修复若干问题")
        try {
            // use closes the scenario when the body returns or throws.
            ActivityScenario.launch(MainActivity::class.java).use { body(release.apk) }
        } finally {
            // Withdrawn in finally so that later tests, which share the backend, start without an
            // update dialog.
            releases.withdraw(release)
        }
    }

    @Test
    fun newerVersionDownloadsWithProgressAndStartsTheInstallerThroughTheFileProvider() = withRelease { apk ->
        compose.waitForText("发现新版本")
        compose.onNodeWithText("修复若干问题").assertExists()
        compose.onNodeWithText("更新").performClick()
        compose.waitUntil(15_000) {
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(fresh.app).peekNextStartedActivity() != null
        }
        // the download is over: the dialog offers the update again (for an installer left unfinished)
        compose.waitUntil(5_000) { compose.onAllNodesWithText("下载中", substring = true).fetchSemanticsNodes().isEmpty() }
        compose.onNodeWithText("更新").assertExists()
        val install: Intent = shadowOf(fresh.app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        assertEquals("com.galradex.app.fileprovider", install.data!!.authority)
        // Without the read grant, the installer could not open the content URI.
        assertTrue(install.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        // The file named by the URI's last segment in cacheDir must hold exactly the bytes the
        // backend served.
        assertArrayEquals(apk, File(fresh.app.cacheDir, install.data!!.lastPathSegment!!).readBytes())
    }

    @Test
    fun laterClosesTheDialog() = withRelease {
        compose.waitForText("发现新版本")
        compose.onNodeWithText("稍后").performClick()
        // assertDoesNotExist throws while the dialog is still closing, so it is retried through
        // runCatching until it passes.
        compose.waitUntil(5_000) { runCatching { compose.onNodeWithText("发现新版本").assertDoesNotExist() }.isSuccess }
    }
}
