/*
 * Callback that makes a child comment the reply target by writing it into the shared state.
 */
package com.galradex.app.ui.components

import androidx.compose.runtime.MutableState
import com.galradex.app.data.api.CommentDto

internal class ReplyToChildComment(
    private val child: CommentDto,
    private val replyTo: MutableState<CommentDto?>,
) : () -> Unit {
    override fun invoke() {
        replyTo.value = child
    }
}
