/*
 * Exercises the publish tab. A video is picked through the system document picker, whose result
 * Robolectric delivers, and the title and price fields are filled in. The first test sends the
 * upload in parts, has one part refused, resumes by picking the same file again, and checks both
 * the created video and the exact requests sent. The second shows a file over the size limit being
 * refused before any upload request. Both count only the requests recorded after a mark taken just
 * before publishing.
 */
package com.galradex.app.promo

import android.app.Activity
import android.content.Intent
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import com.galradex.app.AppTestRunner
import com.galradex.app.FreshInstall
import com.galradex.app.MainActivity
import com.galradex.app.waitForText
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf

@RunWith(AppTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class UploadTest {
    @get:Rule(order = 0) val fresh = FreshInstall()
    @get:Rule(order = 1) val compose = createEmptyComposeRule()
    private val backend = AppTestRunner.backend
    private lateinit var scenario: ActivityScenario<MainActivity>

    private fun openPublishTab() {
        scenario = ActivityScenario.launch(MainActivity::class.java)
        compose.waitForText("发布")
        compose.onNode(hasText("发布") and isSelectable()).performClick()
        // This limits line is the signal that the tab has loaded.
        compose.waitForText("限制：最长 300 秒 · 最大 2.0 MB")
    }

    /** Taps "选择视频" / "更换" and answers the document picker with [size] bytes named [name]. */
    private fun pick(button: String, name: String, size: Int) {
        compose.onNodeWithText(button).performScrollTo().performClick()
        val uri = PickedFiles.video(name, size)
        scenario.onActivity { a ->
            val asked = shadowOf(a).nextStartedActivityForResult
            assertEquals(Intent.ACTION_GET_CONTENT, asked.intent.action)
            // Answers the picker with RESULT_OK and a URI for [size] bytes named [name], as the
            // KDoc describes.
            shadowOf(a).receiveResult(asked.intent, Activity.RESULT_OK, Intent().setData(uri))
        }
        compose.waitForText(name)
    }

    /**
     * The bottom tab shares the label "发布" but is selectable; the submit button is not.
     */
    private fun publish() = compose.onNode(hasText("发布") and !isSelectable()).performScrollTo().performClick()

    @Test
    fun uploadGoesUpInPartsResumesAfterAnInterruptionAndCreatesThePendingVideo() {
        val me = fresh.loginNewUser()
        openPublishTab()
        pick("选择视频", "clip.mp4", 600 * 1024)
        val fields = compose.onAllNodes(hasSetTextAction())
        fields[0].performTextInput("海边的一天")
        fields[1].performTextInput("20")
        // Marks the request count so that only this upload's calls are checked later.
        val sent = backend.requests.size
        // Refuses part 2's first PUT; the app reports it as an OSS 503 error.
        backend.upload.interruptNextPut(2)
        publish()
        compose.waitForText("OSS 503", substring = true)
        // the same video picked again resumes its upload
        pick("更换", "clip.mp4", 600 * 1024)
        compose.waitUntil(5_000) { compose.onAllNodesWithText("OSS 503", substring = true).fetchSemanticsNodes().isEmpty() }
        publish()
        compose.waitForText("上传成功")

        val video = backend.videos.all.single { it.authorId == me.id }
        // A new video has status 0; the title and price are the values typed in.
        assertEquals(listOf("海边的一天", "0", "20"), listOf(video.title, video.status.toString(), video.coinPrice.toString()))
        compose.onNodeWithText("视频 ID #${video.id}", substring = true).assertExists()
        // one init; part 1 went up once, part 2 twice (refused, then resumed), part 3 once
        val calls = backend.requests.drop(sent).map { it.path.substringBefore('?') }
        assertEquals(1, calls.count { it.endsWith("multipart/init") })
        // The part number is the last path segment. Part 2 appears twice: once refused, once
        // resumed.
        assertEquals(listOf(1, 2, 2, 3), calls.filter { it.startsWith("/oss/upload/") }.map { it.substringAfterLast('/').toInt() })

        // "upload another" keeps the limits read at the start
        compose.onNodeWithText("再上传一条").performScrollTo().performClick()
        // The same limits line appears again without the tab being reopened.
        compose.waitForText("限制：最长 300 秒 · 最大 2.0 MB")
    }

    @Test
    fun fileOverTheSizeLimitIsRefusedBeforeAnyUpload() {
        fresh.loginNewUser()
        openPublishTab()
        // 3 × 1024 × 1024 bytes is shown as 3.0 MB, which is over the 2.0 MB limit.
        pick("选择视频", "long.mp4", 3 * 1024 * 1024)
        compose.onAllNodes(hasSetTextAction())[0].performTextInput("太大了")
        val sent = backend.requests.size
        publish()
        compose.waitForText("视频体积 3.0 MB 超过限制 2.0 MB")
        // Not one multipart call may follow publish; the size is refused before the upload starts.
        assertEquals(0, backend.requests.drop(sent).count { it.path.contains("multipart") })
    }
}
