/*
 * Holds one state flow that load() fills by fetching the level list and then the user profile, one
 * after the other; if either call throws, the earlier data stays and only an error message is set.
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

/** Loads the level list together with the user's total coin consumption and current level. */
@HiltViewModel
class LevelsViewModel @Inject constructor(
    private val repo: AppRepository,
) : ViewModel() {
    private val _state = MutableStateFlow(LevelsUiState())
    val state: StateFlow<LevelsUiState> = _state.asStateFlow()
    init { load() }
    fun load() = viewModelScope.launch {
        // Clearing the error here means a retry hides the previous failure while it loads.
        _state.update { it.copy(loading = true, error = null) }
        runCatching {
            val list = repo.listUserLevels()
            val me = repo.me()
            // A null profile, wallet or user falls back to 0, so the screen still gets the level
            // list.
            Triple(list, me?.wallet?.coinTotalConsumed ?: 0L, me?.user?.level ?: 0)
        }.onSuccess { (list, consumed, level) ->
            _state.update { it.copy(loading = false, levels = list, meConsumed = consumed, meCurrentSortOrder = level) }
        }.onFailure { e -> _state.update { it.copy(loading = false, error = e.toFriendlyMessage()) } }
    }
}
