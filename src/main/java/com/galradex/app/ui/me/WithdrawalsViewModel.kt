/*
 * Loads the user's withdrawal records page by page from the repository and exposes them to the UI
 * as a single state flow. refresh runs once on creation and starts again from a null cursor,
 * replacing the list, while loadMore appends the next page using the stored cursor. A blank cursor
 * from the repository marks the last page. A failed request also marks the list finished, so no
 * more pages are requested until refresh runs again.
 */
package com.galradex.app.ui.me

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
class WithdrawalsViewModel @Inject constructor(
    private val repo: AppRepository,
) : ViewModel() {

    private val _state = MutableStateFlow(WithdrawalsUiState())
    val state: StateFlow<WithdrawalsUiState> = _state.asStateFlow()

    init { refresh() }

    fun refresh(): Job = viewModelScope.launch {
        // Clears finished so that a refresh after a failure or after the last page lets paging
        // resume.
        _state.update { it.copy(loading = true, finished = false) }
        runCatching { repo.myWithdrawals(null) }
            .onSuccess { (list, cursor) ->
                _state.update {
                    it.copy(
                        loading = false,
                        list = list,
                        nextCursor = cursor,
                        finished = cursor.isBlank(),
                    )
                }
            }
            .onFailure { _state.update { it.copy(loading = false, finished = true) } }
    }

    fun loadMore() {
        val cur = _state.value
        if (cur.loadingMore || cur.finished || cur.nextCursor.isBlank()) return
        viewModelScope.launch {
            _state.update { it.copy(loadingMore = true) }
            // Uses the cursor from the snapshot taken before launch.
            runCatching { repo.myWithdrawals(cur.nextCursor) }
                .onSuccess { (list, cursor) ->
                    _state.update {
                        it.copy(
                            loadingMore = false,
                            list = it.list + list,
                            nextCursor = cursor,
                            finished = cursor.isBlank(),
                        )
                    }
                }
                .onFailure { _state.update { it.copy(loadingMore = false, finished = true) } }
        }
    }
}
