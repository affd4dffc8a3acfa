package com.galradex.app.ui.profile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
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
class AuthorProfileViewModel @Inject constructor(
    private val repo: AppRepository,
) : ViewModel() {
    private val _state = MutableStateFlow(AuthorProfileUiState())
    val state: StateFlow<AuthorProfileUiState> = _state.asStateFlow()

    /** 加载作者资料和作品；uuid 为空时直接提示用户不存在。 */
    fun load(uuid: String) = viewModelScope.launch {
        if (uuid.isBlank()) {
            _state.update { it.copy(loading = false, error = "用户不存在") }
            return@launch
        }
        _state.update { it.copy(loading = true, error = null) }
        runCatching { repo.authorVideos(uuid) }
            .onSuccess { r ->
                if (r == null) {
                    _state.update { it.copy(loading = false, error = "用户不存在") }
                } else {
                    val videos = r.list ?: emptyList()
                    _state.update {
                        it.copy(
                            loading = false,
                            author = r.author,
                            videos = videos,
                            isFollowing = videos.firstOrNull()?.author?.isFollowing ?: it.isFollowing,
                        )
                    }
                }
            }
            .onFailure { e -> _state.update { it.copy(loading = false, error = e.toFriendlyMessage()) } }
    }

    /** 关注 / 取消关注：先翻转，服务器无结果时回到原状态。 */
    fun toggleFollow(uuid: String) {
        if (uuid.isBlank()) return
        val cur = _state.value.isFollowing
        _state.update { it.copy(isFollowing = !cur) }
        viewModelScope.launch {
            val res = repo.toggleFollow(uuid)
            _state.update { it.copy(isFollowing = res ?: cur) }
        }
    }
}
