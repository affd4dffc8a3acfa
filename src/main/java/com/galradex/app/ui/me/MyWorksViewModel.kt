package com.galradex.app.ui.me

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galradex.app.data.api.VideoDto
import com.galradex.app.data.api.toFriendlyMessage
import com.galradex.app.data.repository.AppRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The user's own videos (all statuses): the reject reason, and take down / put back / delete
 * behind a confirmation. The tile whose actions are open is actionTargetId.
 */
@HiltViewModel
class MyWorksViewModel @Inject constructor(
    private val repo: AppRepository,
) : ViewModel() {

    private val _state = MutableStateFlow(MyWorksUiState())
    val state: StateFlow<MyWorksUiState> = _state.asStateFlow()

    init { load() }

    fun load() = viewModelScope.launch {
        _state.update { it.copy(loading = true, error = null) }
        runCatching { repo.myVideos() }
            .onSuccess { list -> _state.update { it.copy(loading = false, videos = list) } }
            .onFailure { e -> _state.update { it.copy(loading = false, error = e.toFriendlyMessage()) } }
    }

    fun consumeToast() = _state.update { it.copy(toast = null) }

    fun openReject(id: Long) = _state.update { it.copy(rejectDialog = it.videos.firstOrNull { v -> v.id == id }) }
    fun closeReject() = _state.update { it.copy(rejectDialog = null) }

    fun toggleSelected(id: Long) = _state.update { it.copy(actionTargetId = if (it.actionTargetId == id) null else id) }
    fun showActions(v: VideoDto) = _state.update { it.copy(actionTargetId = v.id) }
    fun closeActions() = _state.update { it.copy(actionTargetId = null) }

    fun askOffline(v: VideoDto) = _state.update { it.copy(confirmOffline = v, actionTargetId = null) }
    fun askOnline(v: VideoDto) = _state.update { it.copy(confirmOnline = v, actionTargetId = null) }
    fun askDelete(v: VideoDto) = _state.update { it.copy(confirmDelete = v, actionTargetId = null) }
    fun cancelOffline() = _state.update { it.copy(confirmOffline = null) }
    fun cancelOnline() = _state.update { it.copy(confirmOnline = null) }
    fun cancelDelete() = _state.update { it.copy(confirmDelete = null) }

    fun confirmOfflineNow(v: VideoDto) = operate(v, { repo.offlineMyVideo(v.id) }) { it?.status == 4 }
    fun confirmOnlineNow(v: VideoDto) = operate(v, { repo.onlineMyVideo(v.id) }) { it?.status == 2 }
    fun confirmDelete(v: VideoDto) = operate(v, { repo.deleteMyVideo(v.id) }) { it == null }

    /**
     * The repository swallows a refused call, so the reloaded list tells whether [done] holds for
     * the video afterwards (null: the video is gone); the toast says which.
     */
    private fun operate(v: VideoDto, call: suspend () -> Unit, done: (VideoDto?) -> Boolean) = viewModelScope.launch {
        _state.update { it.copy(operating = true) }
        val result = runCatching {
            call()
            repo.myVideos()
        }
        result.onSuccess { list ->
            val ok = done(list.firstOrNull { it.id == v.id })
            _state.update {
                it.copy(
                    operating = false, videos = list,
                    confirmOffline = null, confirmOnline = null, confirmDelete = null,
                    toast = if (ok) "操作成功" else "操作失败，请稍后重试",
                )
            }
        }.onFailure { e ->
            _state.update { it.copy(operating = false, toast = e.toFriendlyMessage()) }
        }
    }
}
