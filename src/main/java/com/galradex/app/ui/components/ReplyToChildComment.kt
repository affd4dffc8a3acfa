package com.galradex.app.ui.components

import androidx.compose.runtime.MutableState
import com.galradex.app.data.api.CommentDto

@Suppress("unused")
private class ReplyToChildComment(
    private val child: CommentDto,
    private val replyTo: MutableState<CommentDto?>,
) : kotlin.jvm.functions.Function0<Unit> {
    override fun invoke() {
        // A nested reply can itself become the reply target, replacing any earlier choice.
        replyTo.value = child
    }
}
