/*
 * Supplies the content of a back control. It remembers a click handler that pops the given
 * NavController's back stack and hands that handler to an IconButton, whose content comes from
 * lambda-2 of ComposableSingletons$WithdrawalsScreenKt.
 */
package com.galradex.app.ui.me

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavController

private class BackButtonContent(
    private val navController: NavController
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // This is recomposed unless the low two bits of changed are 2 and the composer is
        // skipping.
        if (changed and 3 != 2 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    927876737,
                    changed,
                    -1,
                    "com.galradex.app.ui.me.WithdrawalsScreen.<anonymous>.<anonymous> (WithdrawalsScreen.kt:103)"
                )
            }
            composer.startReplaceGroup(-268015568)
            // The handler is rebuilt only when a different NavController instance arrives or the
            // slot is still empty. Otherwise every recomposition passes IconButton the same lambda
            // object.
            val navControllerChanged = composer.changedInstance(navController)
            var remembered = composer.rememberedValue()
            if (navControllerChanged || remembered == Composer.Companion.Empty) {
                val onBack: () -> Unit = {
                    navController.popBackStack()
                }
                remembered = onBack
                composer.updateRememberedValue(remembered)
            }
            @Suppress("UNCHECKED_CAST")
            val onBackClick = remembered as () -> Unit
            // The replace group opened above must close here, before IconButton, so the remembered
            // slot stays inside its own group.
            composer.endReplaceGroup()
            IconButton(
                onBackClick,
                content = `ComposableSingletons$WithdrawalsScreenKt`.`lambda-2`
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
