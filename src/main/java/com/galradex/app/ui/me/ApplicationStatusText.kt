/*
 * Draws a small status label as composable content. The stored text is shown in the stored color
 * at 11sp, with 6dp of horizontal and 2dp of vertical padding.
 */
package com.galradex.app.ui.me

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

private class ApplicationStatusText(
    private val statusText: String,
    private val statusColor: Color
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // The body is skipped only when the low two bits of changed equal 2 and the composer is
        // skipping. For example, changed 2 with skipping leaves the label as it is, while changed
        // 0 or 3 redraws it.
        if (changed and 3 != 2 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    2111093384,
                    changed,
                    -1,
                    "com.galradex.app.ui.me.ApplicationRow.<anonymous>.<anonymous>.<anonymous>.<anonymous> (WithdrawalsScreen.kt:163)"
                )
            }
            Text(
                statusText,
                modifier = Modifier.padding(6.dp, 2.dp),
                color = statusColor,
                fontSize = 11.sp
            )
            // The end event is guarded by the same check as the start event, so trace events stay
            // paired.
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
