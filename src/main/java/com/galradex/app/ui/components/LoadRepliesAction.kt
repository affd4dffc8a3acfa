package com.galradex.app.ui.components

import com.galradex.app.data.api.CommentDto

@Suppress("unused")
private class LoadRepliesAction(
    private val vm: CommentViewModel,
    private val cm: CommentDto,
) : kotlin.jvm.functions.Function0<Unit> {
    override fun invoke() {
        // Passes false as the second argument when fetching the replies under this comment.
        vm.loadReplies(cm.id, false)
    }
}
