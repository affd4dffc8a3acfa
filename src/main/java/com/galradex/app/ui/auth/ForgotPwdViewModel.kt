package com.galradex.app.ui.auth

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galradex.app.data.api.toFriendlyMessage
import com.galradex.app.data.repository.AppRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Resets a forgotten password: a code goes to the email (scene "reset"), then the email, the code
 * and the new password go to the server.
 */
@HiltViewModel
class ForgotPwdViewModel @Inject constructor(
    private val repo: AppRepository,
) : ViewModel() {

    private val _state = MutableStateFlow(ForgotPwdUiState())
    val state: StateFlow<ForgotPwdUiState> = _state.asStateFlow()

    /**
     * Editing any field clears the previous error.
     */
    fun setEmail(v: String) = _state.update { it.copy(email = v, error = null) }
    fun setCode(v: String) = _state.update { it.copy(code = v, error = null) }
    fun setNewPwd(v: String) = _state.update { it.copy(newPwd = v, error = null) }

    /**
     * Only the trimmed email is sent. Setting sending and clearing the error happen before the
     * request, so the old error is gone while it runs.
     */
    fun sendCode(): Job = viewModelScope.launch {
        val email = _state.value.email.trim()
        _state.update { it.copy(sending = true, error = null) }
        runCatching { repo.sendEmail(email, "reset") }
            .onSuccess {
                // sending is reset before the countdown starts, so the button's busy state ends as
                // soon as the reply arrives.
                _state.update { it.copy(sending = false) }
                // Starts only after a successful send, so a failed request never locks the button.
                startCountdown()
            }
            .onFailure { t -> _state.update { it.copy(sending = false, error = t.toFriendlyMessage()) } }
    }

    fun submit(): Job = viewModelScope.launch {
        // Sends this snapshot, so edits made while the request runs are not sent.
        val s = _state.value
        // Clears the previous error at the start, so a failed earlier attempt is not shown while
        // this one runs.
        _state.update { it.copy(submitting = true, error = null) }
        // Only the email is trimmed. The code and the new password are sent exactly as typed.
        runCatching { repo.resetPassword(s.email.trim(), s.code, s.newPwd) }
            .onSuccess { _state.update { it.copy(submitting = false, success = true) } }
            .onFailure { t -> _state.update { it.copy(submitting = false, error = t.toFriendlyMessage()) } }
    }

    // Counts the resend wait down from 60 to 0, once per second.
    private fun startCountdown() = viewModelScope.launch {
        // Sets 60, 59, …, 0 with one second between, so countdown reaches 0 after 60 seconds and
        // the coroutine ends one second later.
        for (i in 60 downTo 0) {
            _state.update { it.copy(countdown = i) }
            delay(1_000)
        }
    }
}
