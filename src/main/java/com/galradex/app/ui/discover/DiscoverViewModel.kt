package com.galradex.app.ui.discover

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galradex.app.data.api.toFriendlyMessage
import com.galradex.app.data.repository.AppRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Searches videos and users; each tab asks the server with its own type. The committed factory
 * also hands in the application context, which nothing here needs yet.
 */
@HiltViewModel
class DiscoverViewModel @Inject constructor(
    private val repo: AppRepository,
    @ApplicationContext private val ctx: Context,
) : ViewModel() {
    private val _state = MutableStateFlow(DiscoverUiState())
    val state: StateFlow<DiscoverUiState> = _state.asStateFlow()

    private var searchJob: Job? = null

    fun setQuery(v: String) = _state.update { it.copy(query = v) }

    /** 以输入框的关键词搜索当前 tab；空白关键词不搜索。 */
    fun search() {
        // Trimmed first, so whitespace alone never searches, and the trimmed text becomes the
        // keyword. For example, "  cat " searches "cat".
        val q = _state.value.query.trim()
        if (q.isEmpty()) return
        load(q, _state.value.tab)
    }

    /** 切换结果 tab，已有关键词时按新 tab 的类型重新搜索。 */
    fun selectTab(tab: SearchTab) {
        _state.update { it.copy(tab = tab) }
        // Reads the state after the update, so the new tab is used. Before any search, searched is
        // null and switching only changes the tab.
        _state.value.searched?.let { load(it, tab) }
    }

    private fun load(q: String, tab: SearchTab) {
        // A newer search replaces an older one still running, so late results never land under
        // another tab or keyword.
        searchJob?.cancel()
        searchJob = viewModelScope.launch {
            // searched is set when loading starts, not when it ends, so a tab switch during a load
            // re-runs the newest keyword. error is cleared so an old message never shows over a
            // new load.
            _state.update { it.copy(searched = q, loading = true, error = null) }
            runCatching { repo.search(q, tab.type) }
                .onSuccess { r ->
                    _state.update {
                        // A null response clears both lists instead of keeping the previous
                        // results.
                        it.copy(
                            loading = false,
                            videos = r?.videos ?: emptyList(),
                            users = r?.users ?: emptyList(),
                        )
                    }
                }
                .onFailure { e ->
                    if (e is CancellationException) throw e
                    // Cancellation was rethrown just above, so a replaced search never writes an
                    // error; only real failures reach this update.
                    _state.update { it.copy(loading = false, error = e.toFriendlyMessage()) }
                }
        }
    }
}
