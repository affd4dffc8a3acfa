/*
 * Renders the text of a paywall button inside a row. While a purchase runs it shows a fixed
 * in-progress label; otherwise it shows the coin price followed by an unlock suffix.
 */
package com.galradex.app.ui.feed

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal class PaywallButtonLabel(
    private val purchasing: Boolean,
    private val coinPrice: Int,
) {
    @Composable
    operator fun invoke(
        rowScope: RowScope,
    ) {
        val purchasing = this.purchasing
        val coinPrice = this.coinPrice

        // This label is built even when purchasing is true, although it is shown only when
        // purchasing is false.
        val unlock = coinPrice.toString() + " \u91d1\u5e01\u89e3\u9501"

        var text = if (purchasing) {
            "\u5904\u7406\u4e2d\u2026"
        } else {
            unlock
        }

        Text(text)
    }
}
