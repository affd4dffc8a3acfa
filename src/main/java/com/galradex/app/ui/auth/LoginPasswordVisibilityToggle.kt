/*
 * Wraps the login visibility icon in a button that flips the shared passwordVisible flag. Writing
 * that state recomposes every composable reading it, including the icon drawn here, so the picture
 * changes on the same tap.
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

class LoginPasswordVisibilityToggle(private val passwordVisible: MutableState<Boolean>) : Function2<Composer, Int, Unit> {
    @Composable
    override fun invoke(composer: Composer, changed: Int) {
        // Each tap inverts the flag, so false becomes true and true becomes false. Repeated taps
        // simply alternate between the two values.
        IconButton(onClick = { passwordVisible.value = !passwordVisible.value }) {
            // The icon choice mirrors LoginPasswordVisibilityIcon: true shows VisibilityOff and
            // false shows Visibility.
            Icon(
                imageVector = (if (passwordVisible.value) Icons.Filled.VisibilityOff else Icons.Filled.Visibility),
                contentDescription = null,
                tint = textMuted,
            )
        }
    }
}
