/*
 * Renders one top-level comment with its loaded replies and its reply expander. Each row gets
 * remembered callbacks that share the pendingDelete and replyTo states. Expansion, loaded replies,
 * cursors and loading flags are read from the drawer state, keyed by the root comment's id. The
 * CommentDrawerItem wrapper builds the content class over a one-item list and invokes it at index
 * 0.
 */
package com.galradex.app.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.galradex.app.data.api.CommentDto

class CommentDrawerItemContent(
    private val items: List<CommentDto>,
    private val currentUserId: Long,
    private val vm: CommentViewModel,
    private val pendingDelete: MutableState<CommentDto?>,
    private val replyTo: MutableState<CommentDto?>,
    private val state: State<CommentDrawerState>,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, i: Int) {
            val c = items[i]
            Column {
                val isMine = c.userId == currentUserId
                // Keyed on the comment and the user id, so the long-press callback is rebuilt only
                // when either of them changes.
                val onDelete = remember(c, currentUserId) { RequestDeleteIfOwner(c, currentUserId, pendingDelete) }
                val onReply = remember(c) { ReplyToComment(c, replyTo) }
                CommentRow(
                    dto = c,
                    isReply = false,
                    highlighted = isMine,
                    onLongClick = onDelete,
                    onReply = onReply
                )

                // Replies expander
                val expanded = c.id in state.value.expandedRoots
                // A root with no entry in replies or replyCursors counts as having no loaded
                // replies and no cursor.
                val replies = state.value.replies[c.id] ?: emptyList()
                val cursor = state.value.replyCursors[c.id].orEmpty()
                // The indented reply list appears only when the root is expanded and at least one
                // reply has been loaded.
                if (expanded && replies.isNotEmpty()) {
                    Spacer(Modifier.height(12.dp))
                    Column(
                        modifier = Modifier.padding(start = 46.dp),
                        verticalArrangement = Arrangement.spacedBy(14.dp),
                    ) {
                        for (r in replies) {
                            val isMine = r.userId == currentUserId
                            val onDelete = remember(r, currentUserId) { RequestDeleteChildIfOwner(r, currentUserId, pendingDelete) }
                            val onReply = remember(r) { ReplyToChildComment(r, replyTo) }
                            CommentRow(
                                dto = r,
                                isReply = true,
                                highlighted = isMine,
                                onLongClick = onDelete,
                                onReply = onReply,
                            )
                        }
                    }
                }

                // The expander stays visible while expanded even if subCommentCount is 0, so the
                // thread can still be collapsed.
                if (c.subCommentCount > 0 || expanded) {
                    Spacer(Modifier.height(8.dp))
                    // hasMore needs both expansion and a non-blank cursor. For example,
                    // subCommentCount 5 with 2 loaded and cursor "c1" gives hasMore true, while a
                    // blank cursor gives false.
                    ReplyExpander(
                        expanded = expanded,
                        replyCount = c.subCommentCount,
                        loadedCount = replies.size,
                        hasMore = expanded && cursor.isNotBlank(),
                        loading = c.id in state.value.loadingReplies,
                        onLoadMore = remember(vm, c) { LoadRepliesAction(vm, c) },
                        onToggle = remember(vm, c) { ToggleRepliesAction(vm, c) },
                    )
                }
            }
    }
}

/** One top-level comment of the drawer's list with its replies: [CommentDrawerItemContent] for that comment. */
@Composable
internal fun LazyItemScope.CommentDrawerItem(
    comment: CommentDto,
    currentUserId: Long,
    vm: CommentViewModel,
    pendingDelete: MutableState<CommentDto?>,
    replyTo: MutableState<CommentDto?>,
    state: State<CommentDrawerState>,
) {
    // state.value is read each time the content is invoked, so drawer-state updates still appear
    // even though the instance is remembered only on the comment, user id and vm.
    val content = remember(comment, currentUserId, vm) {
        CommentDrawerItemContent(listOf(comment), currentUserId, vm, pendingDelete, replyTo, state)
    }
    // Index 0 selects the single comment in the list built above.
    content(this, 0)
}
