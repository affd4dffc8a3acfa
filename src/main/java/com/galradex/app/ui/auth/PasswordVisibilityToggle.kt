package com.galradex.app.ui.auth

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import com.galradex.app.ui.theme.textMuted

/**
 * Trailing icon of a password field: the icon names what a tap does (VisibilityOff while the
 * password is shown), and a tap hands the flipped value to [onToggle].
 */
@Composable
fun PasswordVisibilityToggle(visible: Boolean, onToggle: (Boolean) -> Unit) {
    // Hands !visible to the caller instead of holding state. For example, visible = false sends
    // true. The caller decides whether to apply it.
    IconButton(onClick = { onToggle(!visible) }) {
        Icon(
            imageVector = if (visible) Icons.Filled.VisibilityOff else Icons.Filled.Visibility,
            contentDescription = null,
            tint = textMuted,
        )
    }
}
