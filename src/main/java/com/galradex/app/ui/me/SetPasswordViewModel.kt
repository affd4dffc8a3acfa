/*
 * Holds the form for setting a first password and submits it. Each field setter clears any error
 * that is shown. submit checks the length and the match locally before any network call, then
 * calls changePassword with an empty old password. On success it calls markPasswordSet and sets
 * the success flag.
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
class SetPasswordViewModel @Inject constructor(
    private val repo: AppRepository,
) : ViewModel() {

    private val _state = MutableStateFlow(SetPwdUiState())
    val state: StateFlow<SetPwdUiState> = _state.asStateFlow()

    fun setNew(v: String) = _state.update { it.copy(newPwd = v, error = null) }
    fun setConfirm(v: String) = _state.update { it.copy(confirmPwd = v, error = null) }

    fun submit() {
        val s = _state.value
        // Length counts UTF-16 chars, so five characters fail and six pass.
        if (s.newPwd.length < 6) {
            _state.update { it.copy(error = "新密码至少 6 位") }
            return
        }
        if (s.newPwd != s.confirmPwd) {
            _state.update { it.copy(error = "两次新密码不一致") }
            return
        }
        viewModelScope.launch {
            _state.update { it.copy(submitting = true, error = null) }
            // Sends the value copied before launch, so edits made after tapping submit don't
            // change what goes out.
            runCatching { repo.changePassword(oldPwd = "", newPwd = s.newPwd) }
                .onSuccess {
                    repo.markPasswordSet()
                    _state.update { it.copy(submitting = false, success = true) }
                }
                .onFailure { e ->
                    _state.update { it.copy(submitting = false, error = e.toFriendlyMessage()) }
                }
        }
    }
}
