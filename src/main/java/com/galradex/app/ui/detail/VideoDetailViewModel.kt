/*
 * Keeps the video detail screen's state in one StateFlow and updates it from repository calls.
 * load fills that state from the detail fetch and takes the like, collect and follow flags from
 * the returned video. The toggles flip those flags locally before calling the repository. share
 * and purchase report through callbacks instead of state. bumpComment does nothing until load has
 * stored a video.
 */
package com.galradex.app.ui.detail

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galradex.app.data.api.PlayTokenResp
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
class VideoDetailViewModel @Inject constructor(
    private val repo: AppRepository,
) : ViewModel() {
    private val _state = MutableStateFlow(VideoDetailUiState())
    val state: StateFlow<VideoDetailUiState> = _state.asStateFlow()

    /**
     * Clears any earlier error first; a null detail becomes the not-found message rather than a
     * failure.
     */
    fun load(id: Long) = viewModelScope.launch {
        _state.update { it.copy(loading = true, error = null) }
        runCatching { repo.videoDetail(id) }
            .onSuccess { v ->
                if (v == null) {
                    _state.update { it.copy(loading = false, error = "视频不存在") }
                } else {
                    _state.update {
                        it.copy(
                            loading = false,
                            video = v,
                            liked = v.isLiked,
                            collected = v.isCollected,
                            isFollowing = v.author?.isFollowing ?: false,
                        )
                    }
                }
            }
            .onFailure { e -> _state.update { it.copy(loading = false, error = e.toFriendlyMessage()) } }
    }

    /** 拉取播放 token。 */
    suspend fun playToken(id: Long): PlayTokenResp? = repo.playToken(id)

    /**
     * The flag flips at once and the repository result is not written back into state.
     */
    fun toggleLike(id: Long) {
        _state.update { it.copy(liked = !it.liked) }
        viewModelScope.launch { repo.toggleLike(id) }
    }

    fun toggleCollect(id: Long) {
        _state.update { it.copy(collected = !it.collected) }
        viewModelScope.launch { repo.toggleCollect(id) }
    }

    /**
     * Blank UUIDs are ignored. The flag flips at once, then takes the repository's value, or falls
     * back to cur on null: shown false→true, null result → false again.
     */
    fun toggleFollow(authorUUID: String) {
        if (authorUUID.isBlank()) return
        val cur = _state.value.isFollowing
        _state.update { it.copy(isFollowing = !cur) }
        viewModelScope.launch {
            val res = repo.toggleFollow(authorUUID)
            _state.update { it.copy(isFollowing = res ?: cur) }
        }
    }

    fun share(id: Long, onResult: (String) -> Unit, onError: (String) -> Unit) = viewModelScope.launch {
        runCatching { repo.share(id) }
            .onSuccess { res -> if (res != null) onResult(res.shareText) else onError("分享失败") }
            .onFailure { onError("分享失败") }
    }

    fun purchase(id: Long, onSuccess: (Long) -> Unit, onError: (String) -> Unit) = viewModelScope.launch {
        runCatching { repo.purchase(id) }
            .onSuccess { res ->
                if (res == null) onError("购买失败")
                else {
                    // When already_owned is true, onSuccess gets 0; otherwise it gets
                    // balance_after as a Long, or 0 if that is missing or not a Number.
                    val already = (res["already_owned"] as? Boolean) == true
                    if (already) onSuccess(0)
                    else onSuccess((res["balance_after"] as? Number)?.toLong() ?: 0)
                }
            }
            .onFailure { onError("购买失败") }
    }

    /** 本地调整评论数，最小为 0。 */
    fun bumpComment(delta: Int) {
        // Changes only the local count, clamped at zero: a count of 1 with delta -3 gives 0.
        val cur = _state.value.video ?: return
        _state.update {
            it.copy(video = cur.copy(commentCount = (cur.commentCount + delta).coerceAtLeast(0)))
        }
    }
}
