/*
 * Draws one video cell of a lazy grid. It takes the video at index, stores a ResultTabsVideoClick
 * in the composer's remembered slot and hands it to VideoCard as the click action. The click
 * object is rebuilt only when the NavController instance or the video changes, so recompositions
 * with the same inputs reuse it. The whole call is skipped when the composer is skipping and the
 * dirty bits show nothing changed.
 */
package com.galradex.app.ui.discover

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavController

import com.galradex.app.data.api.VideoDto

class ResultTabsVideoItemContent(
    private val items: List<VideoDto>,
    private val navController: NavController,
) : Function4<LazyGridItemScope, Int, Composer, Int, Unit> {
    override fun invoke(scope: LazyGridItemScope, index: Int, composer: Composer, changed: Int) {
        sourceInformation(composer, "C464@19670L22:LazyGridDsl.kt#7791vq")
        var dirty = if ((changed and 6) == 0) {
            (if (composer.changed(scope)) 4 else 2) or changed
        } else {
            changed
        }
        // If changed has no bits under mask 0x30, the composer compares index itself and adds 32
        // if it changed or 16 if it did not.
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if (composer.changed(index)) 32 else 16)
        }
        // Skip when neither the scope nor the index changed
        if ((dirty and 0x93) == 146 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    699646206, dirty, -1,
                    "androidx.compose.foundation.lazy.grid.items.<anonymous> (LazyGridDsl.kt:464)"
                )
            }
            val video = items[index]
            composer.startReplaceGroup(-296447048)
            composer.startReplaceGroup(-979393730)
            // A change in either input drops the cached handler. Otherwise the object from the
            // earlier composition is returned, which keeps VideoCard's onClick the same instance.
            val invalid = composer.changedInstance(navController) or composer.changed(video)
            var remembered = composer.rememberedValue()
            if (invalid || remembered === Composer.Empty) {
                remembered = ResultTabsVideoClick(navController, video)
                composer.updateRememberedValue(remembered)
            }
            @Suppress("UNCHECKED_CAST")
            val onClick = remembered as () -> Unit
            composer.endReplaceGroup()
            VideoCard(video, onClick, composer, 0)
            composer.endReplaceGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
