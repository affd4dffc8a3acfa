/*
 * Shows a small danger-colored error under the confirm field; matchOk is fixed per instance, while
 * confirmPwd is read live from state.
 */
package com.galradex.app.ui.me

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.unit.sp
import com.galradex.app.ui.theme.danger

/** Hint showing a mismatch error under the confirm field. */
internal class ConfirmMismatchHint(
    private val matchOk: Boolean,
    private val state: State<SetPwdUiState>,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // An empty confirm field never shows the hint, even when matchOk is false.
        if (state.value.confirmPwd.isNotEmpty() && !matchOk) {
            Text(
                text = "两次输入不一致",
                color = danger,
                fontSize = 11.sp,
            )
        }
    }
}
