/*
 * Icon button that flips a caller-owned Boolean state; the caller decides what that flag does to
 * the confirm field.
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

/** Confirm-password visibility toggle. */
internal class ConfirmVisibilityToggle(
    private val state: MutableState<Boolean>,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Toggling writes the state, so its readers recompose and the icon swaps.
        IconButton(onClick = { state.value = !state.value }) {
            // The icon is VisibilityOff while true and Visibility while false; no content
            // description is given.
            Icon(
                imageVector = if (state.value) Icons.Filled.VisibilityOff else Icons.Filled.Visibility,
                contentDescription = null,
                tint = textMuted,
            )
        }
    }
}
