/*
 * Draws the heading above the user results as a SectionHeader with a fixed title. It passes a
 * more-flag that is set when users holds over three entries, and a handler that switches the view
 * model to the user tab. The handler is kept in the composer's remembered slot and is rebuilt only
 * when the view model instance changes.
 */
package com.galradex.app.ui.discover

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

import com.galradex.app.data.api.AuthorBrief

internal class ResultTabsUsersHeader(
    private val users: List<AuthorBrief>,
    private val vm: DiscoverViewModel,
) : Function3<LazyGridItemScope, Composer, Int, Unit> {
    override fun invoke(scope: LazyGridItemScope, composer: Composer, changed: Int) {
        // Skips only when the composer allows it and changed has bit 16 set with bit 1 clear.
        if ((changed and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    -1340447263, changed, -1,
                    "com.galradex.app.ui.discover.ResultTabs.<anonymous>.<anonymous>.<anonymous> (DiscoverScreen.kt:396)"
                )
            }
            // "Show more" only when there are more users than the preview holds
            val hasMore = users.size > 3
            composer.startReplaceGroup(-979412769)
            val changedInstance = composer.changedInstance(vm)
            var remembered = composer.rememberedValue()
            // An empty slot or a different vm instance forces a new lambda, so the handler always
            // calls selectTab on the current view model.
            if (changedInstance || remembered === Composer.Empty) {
                val selectUserTab: () -> Unit = { vm.selectTab(SearchTab.User) }
                remembered = selectUserTab
                composer.updateRememberedValue(remembered)
            }
            @Suppress("UNCHECKED_CAST")
            val onMore = remembered as () -> Unit
            composer.endReplaceGroup()
            // Example: five users give hasMore true, while three or fewer give false.
            SectionHeader("\u76f8\u5173\u7528\u6237", hasMore, onMore, composer, 6)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
