/*
 * Shows the current purchase toast message as small white text with padding. It reads a shared
 * nullable string state, so the text recomposes when that state changes, and a null message
 * renders as an empty string.
 */
package com.galradex.app.ui.feed

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal class PurchaseToastContent(private val purchaseToast: MutableState<String?>) {

    @Composable
    operator fun invoke() {
        Text(
            text = purchaseToast.value ?: "",
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 10.dp),
            color = Color.White,
            fontSize = 13.sp,
        )
    }
}
