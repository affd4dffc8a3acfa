/*
 * Callback that stages a child comment for deletion in the shared state, but only when the current
 * user wrote it; otherwise nothing changes.
 */
package com.galradex.app.ui.components

import androidx.compose.runtime.MutableState
import com.galradex.app.data.api.CommentDto

internal class RequestDeleteChildIfOwner(
    private val child: CommentDto,
    private val currentUserId: Long,
    private val pendingDelete: MutableState<CommentDto?>,
) : () -> Unit {
    override fun invoke() {
        if (child.userId == currentUserId) {
            pendingDelete.value = child
        }
    }
}
