/*
 * Loads the user's collections from the repository and exposes them as a StateFlow of
 * CollectionsUiState. A load starts automatically when the view model is created, and refresh can
 * be called again later. Each load sets the loading flag, then stores either the new list or a
 * readable error.
 */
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
class CollectionsViewModel @Inject constructor(
    private val repo: AppRepository,
) : ViewModel() {
    private val _state = MutableStateFlow(CollectionsUiState())
    val state: StateFlow<CollectionsUiState> = _state.asStateFlow()

    init { refresh() }

    /**
     * Returning the Job lets callers wait for or cancel a refresh, e.g. to end a pull-to-refresh
     * indicator.
     */
    fun refresh(): Job =
        viewModelScope.launch {
            // The previous list is left in place here, so on failure the old items stay visible
            // beside the error.
            _state.update { it.copy(loading = true, error = null) }
            runCatching { repo.myCollections() }
                .onSuccess { list -> _state.update { it.copy(loading = false, list = list) } }
                .onFailure { e -> _state.update { it.copy(loading = false, error = e.toFriendlyMessage()) } }
        }
}
