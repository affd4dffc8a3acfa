/*
 * Callback that tells the view model to toggle the replies of its comment, identified by id.
 */
package com.galradex.app.ui.components

import com.galradex.app.data.api.CommentDto

internal class ToggleRepliesAction(
    private val vm: CommentViewModel,
    private val cm: CommentDto,
) : () -> Unit {
    override fun invoke() {
        vm.toggleReplies(cm.id)
    }
}
