/*
 * Holds one video's comment thread as a single immutable state flow that the UI observes. load
 * resets the state and fetches the first page. loadMore and loadReplies then append further pages
 * using server cursors kept in the state, where a blank cursor means there is nothing more to
 * fetch. currentVideoId is shared by every request, and async results for a video that is no
 * longer current are discarded. submit, appendReply and delete patch the state locally after a
 * successful call instead of reloading.
 */
package com.galradex.app.ui.components

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galradex.app.data.api.CommentDto
import com.galradex.app.data.api.TokenStore
import com.galradex.app.data.api.toFriendlyMessage
import com.galradex.app.data.repository.AppRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class CommentViewModel @Inject constructor(
    private val repo: AppRepository,
    private val tokenStore: TokenStore,
) : ViewModel() {

    /**
     * Read through on each access, so it reflects whatever user the token store holds at that
     * moment.
     */
    val currentUserId: Long get() = tokenStore.userId

    private val _state = MutableStateFlow(CommentUiState())
    val state: StateFlow<CommentUiState> = _state.asStateFlow()
    /**
     * Set by load before any request is launched. loadMore, submit and loadReplies send requests
     * for this id, and callbacks compare a captured id against it to drop stale pages.
     */
    private var currentVideoId: Long = 0L

    fun load(videoId: Long) {
        currentVideoId = videoId
        viewModelScope.launch {
            // Resetting nextCursor to blank makes loadMore a no-op until this first page has
            // arrived and supplied a real cursor.
            _state.update { it.copy(loading = true, error = null, comments = emptyList(), nextCursor = "") }
            val result = runCatching { repo.listComments(videoId, null) }
            // The page of a video that another load has replaced meanwhile is dropped.
            if (videoId != currentVideoId) return@launch
            result
                .onSuccess { (list, cursor) ->
                    _state.update { it.copy(loading = false, comments = list, nextCursor = cursor) }
                }
                .onFailure { e ->
                    _state.update { it.copy(loading = false, error = e.toFriendlyMessage()) }
                }
        }
    }

    /** 列表最后一个可见项进入末尾 3 项以内时加载下一页（空列表不加载）。 */
    fun shouldLoadMore(last: Int): Boolean {
        val total = _state.value.comments.size
        // For 20 loaded comments this is true when last is 17, 18 or 19.
        return total > 0 && last >= total - 3
    }

    fun loadMore() {
        val cur = _state.value.nextCursor
        // The loadingMore flag stops repeated scroll triggers from requesting the same cursor
        // twice.
        if (_state.value.loadingMore || cur.isBlank()) return
        // Captured before launching, so the check after the request can tell whether load switched
        // videos in the meantime.
        val videoId = currentVideoId
        viewModelScope.launch {
            _state.update { it.copy(loadingMore = true) }
            runCatching { repo.listComments(videoId, cur) }
                .onSuccess { (list, cursor) ->
                    // A page of the video shown before this one is dropped.
                    if (videoId != currentVideoId) return@onSuccess _state.update { it.copy(loadingMore = false) }
                    _state.update { it.copy(
                        comments = it.comments + list,
                        nextCursor = cursor,
                        loadingMore = false,
                    ) }
                }
                .onFailure { _state.update { it.copy(loadingMore = false) } }
        }
    }

    /**
     * 发表评论或回复。
     * @param parentId 父级 id（一级评论为 0）
     * @param rootId 所属根评论 id（根评论为 0）
     */
    fun submit(content: String, parentId: Long = 0, rootId: Long = 0, onDone: () -> Unit, onAdded: () -> Unit = {}) {
        // Whitespace-only input is ignored without touching state. onDone and onAdded run only
        // after a successful send, in that order.
        val text = content.trim()
        if (text.isEmpty()) return
        viewModelScope.launch {
            _state.update { it.copy(sending = true) }
            runCatching { repo.addComment(currentVideoId, text, parentId, rootId) }
                .onSuccess { created ->
                    if (created.rootId > 0L) {
                        // 是回复：插入对应根评论的回复列表
                        _state.update { it.copy(sending = false) }
                        appendReply(created)
                    } else {
                        // A new top-level comment is placed first in the list without refetching.
                        _state.update { it.copy(sending = false, comments = listOf(created) + it.comments) }
                    }
                    onDone()
                    onAdded()
                }
                .onFailure { e ->
                    _state.update { it.copy(sending = false, error = e.toFriendlyMessage()) }
                }
        }
    }

    /** 展开/收起某根评论的回复列表 */
    fun toggleReplies(rootId: Long) {
        val current = _state.value
        // The snapshot taken before the update is used for the load check, so replies are judged
        // as they were at the moment of toggling.
        if (current.expandedRoots.contains(rootId)) {
            _state.update { it.copy(expandedRoots = it.expandedRoots - rootId) }
        } else {
            _state.update { it.copy(expandedRoots = it.expandedRoots + rootId) }
            // 尚无已加载的回复时加载
            if (current.replies[rootId].isNullOrEmpty()) {
                loadReplies(rootId, reset = true)
            }
        }
    }

    /** 加载某根评论的回复列表（可分页） */
    fun loadReplies(rootId: Long, reset: Boolean = false) {
        // Only one request per root runs at a time. The root is marked in loadingReplies
        // synchronously, before the launch, so a repeated call returns here.
        if (_state.value.loadingReplies.contains(rootId)) return
        val cursor = if (reset) "" else (_state.value.replyCursors[rootId] ?: "")
        // A blank cursor for a root whose replies are already stored means its replies are
        // exhausted.
        if (!reset && cursor.isBlank() && _state.value.replies.containsKey(rootId)) return
        _state.update { it.copy(loadingReplies = it.loadingReplies + rootId) }
        viewModelScope.launch {
            runCatching { repo.listReplies(currentVideoId, rootId, cursor.takeIf { it.isNotBlank() }) }
                .onSuccess { (list, next) ->
                    _state.update { s ->
                        val prev = if (reset) emptyList() else (s.replies[rootId] ?: emptyList())
                        s.copy(
                            replies = s.replies + (rootId to prev + list),
                            replyCursors = s.replyCursors + (rootId to next),
                            loadingReplies = s.loadingReplies - rootId,
                        )
                    }
                }
                .onFailure {
                    _state.update { s -> s.copy(loadingReplies = s.loadingReplies - rootId) }
                }
        }
    }

    /** 新增回复插入状态、展开根评论并自增根评论 subCommentCount */
    private fun appendReply(created: CommentDto) {
        val rootId = created.rootId
        if (rootId <= 0L) return
        // Replies never loaded are fetched from the first page, the new one among them.
        if (!_state.value.replies.containsKey(rootId)) loadReplies(rootId, reset = true)
        // The reply is appended at once, the root is expanded and its subCommentCount is raised by
        // one. If a reset load was just started above, its page later replaces this list.
        _state.update { s ->
            val prev = s.replies[rootId] ?: emptyList()
            s.copy(
                replies = s.replies + (rootId to (prev + created)),
                expandedRoots = s.expandedRoots + rootId,
                comments = s.comments.map { c ->
                    if (c.id == rootId) c.copy(subCommentCount = c.subCommentCount + 1) else c
                },
            )
        }
    }

    fun delete(id: Long, onDeleted: () -> Unit = {}) {
        viewModelScope.launch {
            // If the delete fails, the state is left unchanged and onDeleted is not called.
            runCatching { repo.deleteComment(id) }
                .onSuccess {
                    // Removed from the top-level list and from every loaded reply list.
                    _state.update { it.copy(
                        comments = it.comments.filterNot { c -> c.id == id },
                        replies = it.replies.mapValues { (_, list) -> list.filterNot { c -> c.id == id } },
                    ) }
                    onDeleted()
                }
        }
    }
}
