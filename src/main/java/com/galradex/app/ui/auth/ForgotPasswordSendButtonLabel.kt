/*
 * Builds the send-code button's text from the forgot-password UI state. The state is held as a
 * Compose State, so the label recomposes when the sending flag or the countdown changes.
 */
package com.galradex.app.ui.auth

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.ui.unit.sp

class ForgotPasswordSendButtonLabel(private val state: State<ForgotPwdUiState>) : Function3<RowScope, Composer, Int, Unit> {
    @Composable
    override fun invoke(rowScope: RowScope, composer: Composer, changed: Int) {
        // Sending takes priority over the countdown. For example, a countdown of 30 shows "30s",
        // while zero or a negative value falls back to the send prompt.
        val displayText = when {
            state.value.sending -> "发送中"
            state.value.countdown > 0 -> "${state.value.countdown}s"
            else -> "发送验证码"
        }
        Text(
            text = displayText,
            fontSize = 12.sp,
        )
    }
}
