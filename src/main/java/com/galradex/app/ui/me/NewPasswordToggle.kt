/*
 * Renders the new-password show/hide toggle, and its remembered handler rereads the flag when
 * clicked instead of using the captured visible value.
 */
package com.galradex.app.ui.me

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

internal fun NewPasswordToggle(newVisible: MutableState<Boolean>): @Composable () -> Unit = {
    val visible = isNewVisible(newVisible)
    PasswordToggle(visible, remember { { setNewVisible(newVisible, !isNewVisible(newVisible)) } })
}
