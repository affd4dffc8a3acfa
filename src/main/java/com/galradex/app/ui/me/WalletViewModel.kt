/*
 * Holds the wallet screen's state in one StateFlow. refresh reloads the wallet and the first
 * transaction page together, and it runs once when the view model is created. loadMore appends
 * further pages using the cursor stored by the last successful load.
 */
package com.galradex.app.ui.me

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galradex.app.data.api.WalletDto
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
class WalletViewModel @Inject constructor(
    private val repo: AppRepository,
) : ViewModel() {

    private val _state = MutableStateFlow(WalletUiState())
    val state: StateFlow<WalletUiState> = _state.asStateFlow()

    init { refresh() }

    fun refresh(): Job = viewModelScope.launch {
        // Clearing the old error here means a retry that fails shows only its own message.
        _state.update { it.copy(loading = true, error = null) }
        // Both calls share one runCatching, so if either fails, the wallet and the list keep their
        // old values and only the error is set.
        runCatching {
            val w: WalletDto? = repo.myWallet()
            // A null cursor asks for the first page, and the result replaces the list instead of
            // being appended to it.
            val (list, next) = repo.walletTransactions(null)
            Triple(w, list, next)
        }.onSuccess { (w, list, next) ->
            _state.update {
                it.copy(
                    loading = false,
                    wallet = w,
                    transactions = list,
                    nextCursor = next,
                )
            }
        }.onFailure { e ->
            _state.update { it.copy(loading = false, error = e.toFriendlyMessage()) }
        }
    }

    fun loadMore() {
        val s = _state.value
        // A blank cursor means there are no more pages, and the loadingMore flag skips a new
        // request while one is already running.
        if (s.loadingMore || s.nextCursor.isBlank()) return
        viewModelScope.launch {
            _state.update { it.copy(loadingMore = true) }
            runCatching { repo.walletTransactions(s.nextCursor) }
                .onSuccess { (list, next) ->
                    _state.update {
                        it.copy(
                            loadingMore = false,
                            transactions = it.transactions + list,
                            nextCursor = next,
                        )
                    }
                }
                .onFailure { _state.update { it.copy(loadingMore = false) } }
        }
    }
}
