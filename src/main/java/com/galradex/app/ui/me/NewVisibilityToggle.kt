/*
 * Trailing icon button for the new-password field that inverts a Boolean the caller owns and
 * passes in.
 */
package com.galradex.app.ui.me

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.galradex.app.ui.theme.textMuted

/** New-password visibility toggle trailing icon. */
internal class NewVisibilityToggle(
    private val state: MutableState<Boolean>,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Each tap inverts the value, and because it is MutableState, composables that read it
        // recompose.
        IconButton(onClick = { state.value = !state.value }) {
            // The icon mirrors the flag: VisibilityOff when true, Visibility when false.
            Icon(
                imageVector = if (state.value) Icons.Filled.VisibilityOff else Icons.Filled.Visibility,
                contentDescription = null,
                tint = textMuted,
            )
        }
    }
}
