/*
 * Fetches orders through the repository and publishes each stage as an OrdersUiState stream.
 * Loading starts when the view model is created and runs again on each refresh call; a failure
 * becomes friendly error text.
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
class OrdersViewModel @Inject constructor(
    private val repo: AppRepository,
) : ViewModel() {
    private val _state = MutableStateFlow(OrdersUiState())
    val state: StateFlow<OrdersUiState> = _state.asStateFlow()

    init {
        refresh()
    }

    /**
     * Returns the launched job so callers can await or cancel it; each call starts a separate
     * load.
     */
    fun refresh(): Job = viewModelScope.launch {
        // The list is not cleared, so earlier orders stay visible while reloading or after a
        // failure.
        _state.update { it.copy(loading = true, error = null) }
        runCatching { repo.myOrders() }
            .onSuccess { list -> _state.update { it.copy(loading = false, list = list) } }
            .onFailure { e -> _state.update { it.copy(loading = false, error = e.toFriendlyMessage()) } }
    }
}
