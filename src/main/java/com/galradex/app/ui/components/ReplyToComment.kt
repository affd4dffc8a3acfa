package com.galradex.app.ui.components

import androidx.compose.runtime.MutableState
import com.galradex.app.data.api.CommentDto

@Suppress("unused")
private class ReplyToComment(
    private val cm: CommentDto,
    private val replyTo: MutableState<CommentDto?>,
) : kotlin.jvm.functions.Function0<Unit> {
    override fun invoke() {
        // Marks this comment as the reply target; a later tap replaces the earlier one.
        replyTo.value = cm
    }
}
