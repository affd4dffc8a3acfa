/*
 * Provides a fixed back-arrow icon as composable content. One parameterless object draws the
 * auto-mirrored ArrowBack icon tinted with textPrimary, so only the change flags and the
 * composer's skipping state decide whether it redraws.
 */
package com.galradex.app.ui.pay

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.galradex.app.ui.theme.textPrimary

private object PayWebViewBackIcon : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        if (changed and 3 != 2 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    -2099219665,
                    changed,
                    -1,
                    "com.galradex.app.ui.pay.ComposableSingletons\$PayWebViewScreenKt.lambda-1.<anonymous> (PayWebViewScreen.kt:81)"
                )
            }
            // With contentDescription null, the icon itself adds no label for accessibility
            // services.
            Icon(
                Icons.AutoMirrored.Filled.ArrowBack,
                contentDescription = null,
                tint = textPrimary
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
