/*
 * Callback that asks the view model to load replies for its comment's id, passing false.
 */
package com.galradex.app.ui.components

import com.galradex.app.data.api.CommentDto

internal class LoadRepliesAction(
    private val vm: CommentViewModel,
    private val cm: CommentDto,
) : () -> Unit {
    override fun invoke() {
        vm.loadReplies(cm.id, false)
    }
}
