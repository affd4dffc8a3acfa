/*
 * Wraps the forgot-password visibility icon in a button that flips a shared MutableState flag.
 * Writing the flag recomposes every composable that reads it, including this icon, so the picture
 * updates on the same tap.
 */
package com.galradex.app.ui.auth

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import com.galradex.app.ui.theme.textMuted

class ForgotPasswordVisibilityToggle(private val visible: MutableState<Boolean>) : Function2<Composer, Int, Unit> {
    @Composable
    override fun invoke(composer: Composer, changed: Int) {
        // Each tap inverts the flag, so false becomes true and true becomes false. Repeated taps
        // simply alternate between the two values.
        IconButton(onClick = { visible.value = !visible.value }) {
            // The icon choice mirrors ForgotPasswordVisibilityIcon: true shows VisibilityOff and
            // false shows Visibility.
            Icon(
                imageVector = (if (visible.value) Icons.Filled.VisibilityOff else Icons.Filled.Visibility),
                contentDescription = null,
                tint = textMuted,
            )
        }
    }
}
