/*
 * Renders one lazy-list item. It looks up the WithdrawalApplicationDto at the given index in the
 * held list and passes it to ApplicationRow, and it skips that work when neither scope nor index
 * changed.
 */
package com.galradex.app.ui.me

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.galradex.app.data.api.WithdrawalApplicationDto

class WithdrawalItemContent(
    private val items: List<WithdrawalApplicationDto>
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        sourceInformation(composer, "C152@7074L22:LazyDsl.kt#428nma")
        var dirty = changed
        // When the caller left the scope bits undetermined (0), they are set to 4 if scope changed
        // and 2 if not. Index uses bits 4–5 the same way, with 32 and 16.
        if (changed and 6 == 0) {
            dirty = changed or if (composer.changed(scope)) 4 else 2
        }
        if (changed and 48 == 0) {
            dirty = dirty or if (composer.changed(index)) 32 else 16
        }
        // Mask 147 keeps the scope, index and 128 flags. For example, changed 128 with both values
        // unchanged gives dirty 146 and may skip, while a new index gives 162, which masks to 130
        // and recomposes.
        if (dirty and 147 != 146 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    -632812321,
                    dirty,
                    -1,
                    "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:152)"
                )
            }
            // index must lie within items, or this lookup throws.
            val application = items[index]
            composer.startReplaceGroup(889935395)
            ApplicationRow(
                application = application
            )
            composer.endReplaceGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
