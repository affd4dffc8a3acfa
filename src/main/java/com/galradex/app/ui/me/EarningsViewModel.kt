package com.galradex.app.ui.me

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galradex.app.data.api.toFriendlyMessage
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
class EarningsViewModel @Inject constructor(
    private val repo: AppRepository,
) : ViewModel() {

    private val _state = MutableStateFlow(EarningsUiState())
    val state: StateFlow<EarningsUiState> = _state.asStateFlow()

    // Counts the refreshes started, so that a page asked for before one of them is dropped.
    private var refreshes = 0

    init { refresh() }

    fun refresh() = viewModelScope.launch {
        refreshes++
        _state.update { it.copy(loading = true, error = null) }
        try {
            val summary = repo.myEarnings()
            // A null cursor requests the first page, which replaces the existing logs.
            val (logs, cursor) = repo.myEarningsLogs(null)
            _state.update { it.copy(loading = false, summary = summary, logs = logs, nextCursor = cursor) }
        } catch (e: Throwable) {
            _state.update { it.copy(loading = false, error = e.toFriendlyMessage()) }
        }
    }

    fun loadMore() {
        val s = _state.value
        // A blank cursor means there are no more pages, and the loadingMore flag blocks
        // overlapping page requests for the same cursor.
        if (s.loadingMore || s.nextCursor.isBlank()) return
        val refreshed = refreshes
        viewModelScope.launch {
            _state.update { it.copy(loadingMore = true) }
            try {
                val (logs, cursor) = repo.myEarningsLogs(s.nextCursor)
                // Appends to the current list rather than the snapshot, so updates made while the
                // request ran are kept. After a refresh started meanwhile, the page is dropped.
                if (refreshed != refreshes) return@launch _state.update { it.copy(loadingMore = false) }
                _state.update { it.copy(loadingMore = false, logs = it.logs + logs, nextCursor = cursor) }
            } catch (_: Throwable) {
                _state.update { it.copy(loadingMore = false) }
            }
        }
    }
}
