/*
 * Shows a danger-coloured warning under the confirm field only when that field is non-empty and
 * matchOk is false, so an empty field stays quiet.
 */
package com.galradex.app.ui.me

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.unit.sp
import com.galradex.app.ui.theme.danger

internal fun ConfirmPasswordHint(matchOk: Boolean, state: State<ChangePasswordUiState>): @Composable () -> Unit = {
    if (uiStateOf(state).confirmPwd.length > 0 && !matchOk) {
        Text("两次输入不一致", color = danger, fontSize = 11.sp)
    }
}
