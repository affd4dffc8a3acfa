/*
 * Loads the repository's me() response into an observable state flow, tracking a loading flag and
 * a friendly error message, and keeps that response's user in step with the repository's user
 * flow. A load runs once at construction, and refresh can run it again. User updates only patch a
 * response that has already loaded.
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
class MeViewModel @Inject constructor(
    private val repo: AppRepository,
) : ViewModel() {

    private val _state = MutableStateFlow(MeUiState())
    val state: StateFlow<MeUiState> = _state.asStateFlow()

    init {
        refresh()
        viewModelScope.launch {
            repo.userFlow.collect { user ->
                if (user != null) {
                    // Null users are ignored. An update that arrives while me is still null is
                    // dropped, because there is no response to patch yet.
                    _state.update { current ->
                        current.me?.let { me -> current.copy(me = me.copy(user = user)) } ?: current
                    }
                }
            }
        }
    }

    /**
     * Returns the launched Job so a caller can wait for this load or cancel it.
     */
    fun refresh(): Job = viewModelScope.launch {
        // Clears any earlier error as a new load starts, so a stale message does not show beside
        // fresh data.
        _state.update { it.copy(loading = true, error = null) }
        runCatching { repo.me() }
            .onSuccess { resp -> _state.update { it.copy(loading = false, me = resp) } }
            .onFailure { e -> _state.update { it.copy(loading = false, error = e.toFriendlyMessage()) } }
    }
}
