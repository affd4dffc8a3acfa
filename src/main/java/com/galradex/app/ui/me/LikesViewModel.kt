/*
 * Loads the user's liked videos into a state flow, once when created and again on each refresh()
 * call.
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
class LikesViewModel @Inject constructor(
    private val repo: AppRepository
) : ViewModel() {
    private val _state = MutableStateFlow(LikesUiState())
    val state: StateFlow<LikesUiState> = _state.asStateFlow()

    init { refresh() }

    fun refresh() = viewModelScope.launch {
        // Set before the request so the screen shows progress and drops any earlier error.
        _state.update { it.copy(loading = true, error = null) }
        // On failure the old list is kept and only the error text changes.
        runCatching { repo.myLikes() }
            .onSuccess { list -> _state.update { it.copy(loading = false, list = list) } }
            .onFailure { e -> _state.update { it.copy(loading = false, error = e.toFriendlyMessage()) } }
    }
}
