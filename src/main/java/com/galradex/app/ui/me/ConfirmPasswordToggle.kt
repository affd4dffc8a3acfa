/*
 * Renders the confirm field's show/hide toggle, and its remembered click handler rereads the flag
 * at click time, so it never flips a stale value.
 */
package com.galradex.app.ui.me

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

internal fun ConfirmPasswordToggle(confirmVisible: MutableState<Boolean>): @Composable () -> Unit = {
    val visible = isConfirmVisible(confirmVisible)
    PasswordToggle(visible, remember { { setConfirmVisible(confirmVisible, !isConfirmVisible(confirmVisible)) } })
}
