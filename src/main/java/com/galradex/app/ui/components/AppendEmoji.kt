/*
 * Callback that appends its emoji to the input text, skipping the emoji whole if the UTF-16 length
 * would exceed 500.
 */
package com.galradex.app.ui.components

import androidx.compose.runtime.MutableState

internal class AppendEmoji(
    private val emoji: String,
    private val input: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        if (input.value.length + emoji.length <= 500) input.value = input.value + emoji
    }
}
