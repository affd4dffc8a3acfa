/*
 * Shows a load-failure message as a lazy-list item: the err string after a fixed prefix, drawn in
 * the danger color at 12sp.
 */
package com.galradex.app.ui.me

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import com.galradex.app.ui.theme.danger

internal class ErrorTextItem(
    private val err: String
) {
        @Composable
        operator fun invoke(scope: LazyItemScope) {
            Text(
                text = "加载失败：$err",
                color = danger,
                fontSize = 12.sp
            )
        }
}
