/*
 * Puts its comment into the pending-delete state when the comment's userId equals the current
 * user; for any other author the state is left unchanged.
 */
package com.galradex.app.ui.components

import androidx.compose.runtime.MutableState
import com.galradex.app.data.api.CommentDto

internal class RequestDeleteIfOwner(
    private val cm: CommentDto,
    private val currentUserId: Long,
    private val pendingDelete: MutableState<CommentDto?>,
) : () -> Unit {
    override fun invoke() {
        if (cm.userId == currentUserId) {
            pendingDelete.value = cm
        }
    }
}
