/*
 * Drives the change-password screen by keeping one ChangePasswordUiState in a StateFlow that the
 * screen observes. The three setters copy each keystroke into state, and submit validates that
 * snapshot locally before any repository call. Only when every check passes does it launch the
 * request. The outcome is written back as either success or a readable error message.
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
class ChangePasswordViewModel @Inject constructor(
    private val repo: AppRepository,
) : ViewModel() {
    private val _state = MutableStateFlow(ChangePasswordUiState())
    val state: StateFlow<ChangePasswordUiState> = _state.asStateFlow()

    fun setOld(v: String) = _state.update { it.copy(oldPwd = v) }
    fun setNew(v: String) = _state.update { it.copy(newPwd = v) }
    fun setConfirm(v: String) = _state.update { it.copy(confirmPwd = v) }

    fun submit(onDone: () -> Unit) {
        val s = _state.value
        // Checks run in a fixed order and stop at the first failure, so only one error shows; e.g.
        // old "abc123", new "abc123", confirm "abc123" passes the first two checks and stops at
        // the same-as-old check.
        if (s.oldPwd.isBlank()) { _state.update { it.copy(error = "请输入原密码") }; return }
        if (s.newPwd.length < 6) { _state.update { it.copy(error = "新密码至少 6 位") }; return }
        if (s.newPwd == s.oldPwd) { _state.update { it.copy(error = "新密码不能与原密码相同") }; return }
        if (s.newPwd != s.confirmPwd) { _state.update { it.copy(error = "两次新密码不一致") }; return }

        // The request uses the snapshot s taken before launch, so edits typed while submitting do
        // not change what is sent.
        viewModelScope.launch {
            _state.update { it.copy(submitting = true, error = null) }
            runCatching { repo.changePassword(s.oldPwd, s.newPwd) }
                .onSuccess {
                    _state.update { it.copy(submitting = false, success = true) }
                    // onDone runs only after success is stored, so the caller sees the updated
                    // state when it reacts.
                    onDone()
                }
                .onFailure { e -> _state.update { it.copy(submitting = false, error = e.toFriendlyMessage()) } }
        }
    }
}
