/*
 * Builds the top-bar back icon as a composable lambda and wraps the screen's three visibility
 * flags and its UI state in plain getter and setter functions. The password toggles read a flag
 * through these getters and flip it through the setters, and because the reads go through
 * State.value inside composition, Compose recomposes the readers when a flag changes.
 */
package com.galradex.app.ui.me

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.navigation.NavController

// Navigation icon of the top bar: pops the change-password screen off the back stack.
internal fun BackButton(navController: NavController): @Composable () -> Unit = {
    IconButton(onClick = { navController.popBackStack() }) {
        // With contentDescription null, accessibility services get no label for this button.
        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
    }
}

// Accessors for the screen's delegated state holders.
internal fun uiStateOf(state: State<ChangePasswordUiState>): ChangePasswordUiState = state.value

internal fun isOldVisible(oldVisible: MutableState<Boolean>): Boolean = oldVisible.value

internal fun setOldVisible(oldVisible: MutableState<Boolean>, visible: Boolean) {
    oldVisible.value = visible
}

internal fun isNewVisible(newVisible: MutableState<Boolean>): Boolean = newVisible.value

internal fun setNewVisible(newVisible: MutableState<Boolean>, visible: Boolean) {
    newVisible.value = visible
}

internal fun isConfirmVisible(confirmVisible: MutableState<Boolean>): Boolean = confirmVisible.value

internal fun setConfirmVisible(confirmVisible: MutableState<Boolean>, visible: Boolean) {
    confirmVisible.value = visible
}
