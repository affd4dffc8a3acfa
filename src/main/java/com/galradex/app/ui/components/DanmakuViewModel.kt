/*
 * Loads the danmaku for one video and posts new ones, exposing them as a StateFlow. start replaces
 * the list through a cancellable job, stop cancels that job, and send posts to the video last
 * passed to start.
 */
package com.galradex.app.ui.components

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galradex.app.data.repository.AppRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class DanmakuViewModel @Inject constructor(
    private val repo: AppRepository,
) : ViewModel() {

    private val _state = MutableStateFlow(DanmakuUiState())
    val state: StateFlow<DanmakuUiState> = _state.asStateFlow()

    private var currentVideoId: Long = 0L
    private var loadJob: Job? = null

    fun start(videoId: Long) {
        // Skips a repeat call for the same video while a load job exists; after stop clears the
        // job, the same id loads again.
        if (currentVideoId == videoId && loadJob != null) return
        currentVideoId = videoId
        loadJob?.cancel()
        // Clearing first keeps the previous video's items from showing while the new list loads.
        _state.update { it.copy(items = emptyList(), since = 0L) }

        loadJob = viewModelScope.launch {
            // A failed or empty fetch leaves the cleared state as it is, and errors are dropped
            // silently.
            runCatching { repo.listDanmaku(videoId, 0L) }.onSuccess { list ->
                if (list.isNotEmpty()) {
                    // since tracks the newest danmaku id loaded so far
                    _state.update { it.copy(items = list, since = list.maxOf { item -> item.id }) }
                }
            }
        }
    }

    fun stop() {
        loadJob?.cancel()
        loadJob = null
    }

    fun send(content: String, timeOffsetMs: Long, onDone: () -> Unit, onError: (String) -> Unit) {
        if (content.isBlank()) return
        viewModelScope.launch {
            runCatching {
                repo.sendDanmaku(currentVideoId, content.trim(), timeOffsetMs)
            }.onSuccess { item ->
                _state.update { it.copy(items = it.items + item) }
                onDone()
            }.onFailure {
                onError("发送失败")
            }
        }
    }
}
