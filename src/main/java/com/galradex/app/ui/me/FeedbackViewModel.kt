/*
 * Holds the list of feedback the user has sent and the state of a dialog for writing a new entry,
 * all in one FeedbackUiState flow. At creation the list and the category list load in parallel.
 * openCreate, selectCategory, onContentChange and closeCreate drive the dialog, and submit sends
 * the current fields and then reloads the list.
 */
package com.galradex.app.ui.me

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galradex.app.data.api.FeedbackCategoryDto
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

/**
 * My feedback: the list of what I sent, and a dialog to send one more in a category.
 */
@HiltViewModel
class FeedbackViewModel @Inject constructor(
    private val repo: AppRepository,
) : ViewModel() {

    private val _state = MutableStateFlow(FeedbackUiState())
    val state: StateFlow<FeedbackUiState> = _state.asStateFlow()

    /**
     * Two separate coroutines start here, so the list load and the category fetch do not wait for
     * each other; a failed category fetch is ignored and leaves categories unchanged.
     */
    init {
        load()
        viewModelScope.launch {
            // Without categories the dialog keeps showing "加载中…".
            runCatching { repo.feedbackCategories() }
                .onSuccess { list -> _state.update { it.copy(categories = list) } }
        }
    }

    /**
     * Returns the launched Job. On failure only the loading flag is cleared, so any list from an
     * earlier load stays in place.
     */
    private fun load(): Job = viewModelScope.launch {
        _state.update { it.copy(loading = true) }
        runCatching { repo.myFeedback() }
            .onSuccess { list -> _state.update { it.copy(loading = false, list = list) } }
            .onFailure { _state.update { it.copy(loading = false) } }
    }

    fun openCreate() = _state.update { it.copy(showCreate = true, error = null) }
    fun closeCreate() = _state.update { it.copy(showCreate = false, error = null) }
    /**
     * Only the category's name is stored, and that name is what submit sends.
     */
    fun selectCategory(c: FeedbackCategoryDto) = _state.update { it.copy(category = c.name, error = null) }
    fun onContentChange(v: String) = _state.update { it.copy(content = v, error = null) }

    /**
     * s is read before the coroutine starts, so edits made after this call are not part of the
     * request.
     */
    fun submit() {
        // Sends this snapshot; the server judges category and content.
        val s = _state.value
        viewModelScope.launch {
            _state.update { it.copy(submitting = true, error = null) }
            runCatching { repo.submitFeedback(s.category, s.content) }
                .onSuccess {
                    // On success the dialog closes and the form is cleared before load() fetches
                    // the list again from the server.
                    _state.update { it.copy(submitting = false, showCreate = false, category = "", content = "") }
                    load()
                }
                .onFailure { t -> _state.update { it.copy(submitting = false, error = t.toFriendlyMessage()) } }
        }
    }
}
