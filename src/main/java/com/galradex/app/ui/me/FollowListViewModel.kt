/*
 * Loads the user's following or followers list page by page into FollowListUiState, using the
 * cursor each response returns to request the next page. refresh replaces the list with the first
 * page. loadMore appends the next page, and does nothing while any load runs or once the cursor is
 * blank.
 */
package com.galradex.app.ui.me

import androidx.lifecycle.SavedStateHandle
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

/**
 * The user's following or followers list; the type comes from the route follows/{type}.
 */
@HiltViewModel
class FollowListViewModel @Inject constructor(
    private val repo: AppRepository,
    savedState: SavedStateHandle,
) : ViewModel() {
    /**
     * Read from the route argument "type"; if it is missing, the list falls back to "following".
     */
    val type: String = savedState["type"] ?: "following"

    private val _state = MutableStateFlow(FollowListUiState())
    val state: StateFlow<FollowListUiState> = _state.asStateFlow()

    init { refresh() }

    fun refresh() = viewModelScope.launch {
        _state.update { it.copy(loading = true, error = null) }
        // A null cursor asks for the first page, and the result replaces the list instead of
        // adding to it.
        runCatching { repo.myFollows(type, null) }
            .onSuccess { (list, next) -> _state.update { it.copy(loading = false, list = list, nextCursor = next) } }
            .onFailure { e -> _state.update { it.copy(loading = false, error = e.toFriendlyMessage()) } }
    }

    fun loadMore() {
        val s = _state.value
        // Blocks overlapping requests and stops paging once the last response carried a blank
        // cursor.
        if (s.loading || s.loadingMore || s.nextCursor.isBlank()) return
        // Set before the coroutine starts, so a second call made right after returns at the guard
        // above.
        _state.update { it.copy(loadingMore = true) }
        viewModelScope.launch {
            // s.nextCursor was read before launching. On failure it stays in state, so the next
            // scroll near the end asks for the same page again.
            runCatching { repo.myFollows(type, s.nextCursor) }
                .onSuccess { (list, next) ->
                    _state.update { it.copy(loadingMore = false, list = it.list + list, nextCursor = next) }
                }
                .onFailure { _state.update { it.copy(loadingMore = false) } }
        }
    }
}
