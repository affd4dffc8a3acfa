/*
 * Callback that sets the shared reply target to its comment, replacing any previous target.
 */
package com.galradex.app.ui.components

import androidx.compose.runtime.MutableState
import com.galradex.app.data.api.CommentDto

internal class ReplyToComment(
    private val cm: CommentDto,
    private val replyTo: MutableState<CommentDto?>,
) : () -> Unit {
    override fun invoke() {
        replyTo.value = cm
    }
}
