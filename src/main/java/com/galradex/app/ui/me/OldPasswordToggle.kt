/*
 * Renders the old-password show/hide toggle, which flips the shared oldVisible flag through the
 * accessor functions on each click.
 */
package com.galradex.app.ui.me

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

internal fun OldPasswordToggle(oldVisible: MutableState<Boolean>): @Composable () -> Unit = {
    val visible = isOldVisible(oldVisible)
    PasswordToggle(visible, remember { { setOldVisible(oldVisible, !isOldVisible(oldVisible)) } })
}
