/*
 * Draws the password-visibility icon for the forgot-password form from a shared MutableState flag.
 * It only reads the flag and never changes it. Because the flag is Compose state, the icon
 * recomposes whenever another holder of the same state flips it.
 */
package com.galradex.app.ui.auth

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import com.galradex.app.ui.theme.textMuted

class ForgotPasswordVisibilityIcon(private val visible: MutableState<Boolean>) : Function2<Composer, Int, Unit> {
    @Composable
    override fun invoke(composer: Composer, changed: Int) {
        // True selects the VisibilityOff icon and false selects the Visibility icon, both tinted
        // with the theme's muted text colour.
        Icon(
            imageVector = (if (visible.value) Icons.Filled.VisibilityOff else Icons.Filled.Visibility),
            contentDescription = null,
            tint = textMuted,
        )
    }
}
