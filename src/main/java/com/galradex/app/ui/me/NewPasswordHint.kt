/*
 * Offers the new-password warning in two forms, a lambda for ChangePasswordUiState and a class for
 * SetPwdUiState, and each stays blank while the field is empty or newOk is true.
 */
package com.galradex.app.ui.me

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.unit.sp
import com.galradex.app.ui.theme.danger

internal fun NewPasswordHint(newOk: Boolean, state: State<ChangePasswordUiState>): @Composable () -> Unit = {
    if (uiStateOf(state).newPwd.length > 0 && !newOk) {
        Text("至少 6 位", color = danger, fontSize = 11.sp)
    }
}

/** Inline hint for the new password field. */
internal class NewPasswordHint(
    private val newOk: Boolean,
    private val state: State<SetPwdUiState>,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        if (state.value.newPwd.isNotEmpty() && !newOk) {
            Text(
                text = "至少 6 位",
                color = danger,
                fontSize = 11.sp,
            )
        }
    }
}
