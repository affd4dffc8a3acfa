/*
 * Loads the user's video purchases page by page and exposes them as a StateFlow for the UI.
 * refresh runs once at creation, fetches the first page and replaces the list, while loadMore
 * appends the page found at the stored cursor. A blank next cursor marks the end of the list. The
 * refreshes counter links the two: loadMore keeps a copy of it and discards its page if a refresh
 * began in the meantime.
 */
package com.galradex.app.ui.me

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
class PurchasesViewModel @Inject constructor(
    private val repo: AppRepository,
) : ViewModel() {

    private val _state = MutableStateFlow(PurchasesUiState())
    val state: StateFlow<PurchasesUiState> = _state.asStateFlow()

    // Counts the refreshes started, so that a page asked for before one of them is dropped.
    private var refreshes = 0

    init { refresh() }

    /**
     * Always restarts from the first page (null cursor) and replaces the list; a loadMore already
     * in flight drops its page.
     */
    fun refresh() = viewModelScope.launch {
        refreshes++
        _state.update { it.copy(loading = true, error = null) }
        // The repository yields the page items and the next cursor; on failure the old list stays
        // and only the friendly error is set.
        runCatching { repo.myVideoPurchases(null) }
            .onSuccess { (list, next) ->
                _state.update {
                    it.copy(
                        loading = false,
                        list = list,
                        nextCursor = next,
                        finished = next.isBlank(),
                    )
                }
            }
            .onFailure { e ->
                _state.update { it.copy(loading = false, error = e.toFriendlyMessage()) }
            }
    }

    fun loadMore() {
        val s = _state.value
        // Prevents overlapping requests: nothing starts during a refresh or another loadMore,
        // after the last page, or when there is no cursor.
        if (s.loading || s.loadingMore || s.finished || s.nextCursor.isBlank()) return
        _state.update { it.copy(loadingMore = true) }
        // For example, if this copy is 1 and refresh runs before the page arrives, refreshes
        // becomes 2, so the page is dropped but loadingMore is still cleared.
        val refreshed = refreshes
        viewModelScope.launch {
            runCatching { repo.myVideoPurchases(s.nextCursor) }
                .onSuccess { (list, next) ->
                    _state.update {
                        if (refreshed != refreshes) return@update it.copy(loadingMore = false)
                        it.copy(
                            loadingMore = false,
                            list = it.list + list,
                            nextCursor = next,
                            finished = next.isBlank(),
                        )
                    }
                }
                .onFailure {
                    // A failed page sets no error and leaves the cursor unchanged, so a later
                    // loadMore asks for the same page again.
                    _state.update { it.copy(loadingMore = false) }
                }
        }
    }
}
