/*
 * Runs an email-binding screen: it loads the current address, checks input, asks the repository to
 * send a code, then binds the address with that code. Every result goes into one StateFlow of
 * BindUiState through copy, so each step changes only its own fields. Typing clears the error, and
 * a successful send starts a countdown.
 */
package com.galradex.app.ui.me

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

@HiltViewModel
class BindManageViewModel @Inject constructor(
    private val repo: AppRepository,
) : ViewModel() {
    private val _state = MutableStateFlow(BindUiState())
    val state: StateFlow<BindUiState> = _state.asStateFlow()

    init { loadMe() }

    /**
     * Failures are ignored, and a null user leaves email unchanged, so the screen keeps an empty
     * address until a later call succeeds.
     */
    fun loadMe() = viewModelScope.launch {
        runCatching { repo.me() }.onSuccess { me ->
            me?.user?.let { u ->
                _state.update { it.copy(email = u.email.orEmpty()) }
            }
        }
    }

    fun setEmailInput(v: String) = _state.update { it.copy(emailInput = v, error = null) }
    fun setEmailCode(v: String) = _state.update { it.copy(emailCode = v, error = null) }

    fun sendEmailCode() = viewModelScope.launch {
        val email = _state.value.emailInput.trim()
        // The local part may use word characters, dot, plus or hyphen before a single @. For
        // example, "a@b" passes and "a b@c" fails.
        if (!email.matches(Regex("^[\\w.+-]+@[\\w.-]+$"))) {
            _state.update { it.copy(error = "邮箱格式不正确") }
            return@launch
        }
        runCatching { repo.sendEmail(email, "bind") }.onSuccess { r ->
            val debugCode = r?.debugCode
            // A non-blank debugCode from the response is shown in the message. Otherwise the plain
            // sent message is used.
            val message = if (!debugCode.isNullOrBlank()) "验证码已发送（debug code: ${debugCode}）" else "验证码已发送，请到邮箱查看"
            _state.update { it.copy(success = message, error = null) }
            startCountdown { c -> _state.update { it.copy(emailCountdown = c) } }
        }.onFailure { t -> _state.update { it.copy(error = t.toFriendlyMessage()) } }
    }

    fun bindEmail() = viewModelScope.launch {
        val s = _state.value
        // Only the length is checked, so any six characters reach the repository.
        if (s.emailCode.length != 6) {
            _state.update { it.copy(error = "请填写 6 位验证码") }
            return@launch
        }
        _state.update { it.copy(loading = true, error = null) }
        // Trimmed as in sendEmailCode, so the address bound is the one the code went to.
        val email = s.emailInput.trim()
        runCatching { repo.bindEmail(email, s.emailCode) }
            .onSuccess {
                _state.update {
                    it.copy(loading = false, email = email, emailInput = "", emailCode = "", success = "邮箱绑定成功")
                }
            }
            .onFailure { t -> _state.update { it.copy(loading = false, error = t.toFriendlyMessage()) } }
    }

    fun clearMessages() = _state.update { it.copy(error = null, success = null) }

    // Reports the remaining seconds from 60 down to 0, once per second.
    private fun startCountdown(onTick: (Int) -> Unit) = viewModelScope.launch {
        // Emits 61 values, from 60 to 0, over about 61 seconds. The last tick sets emailCountdown
        // back to 0.
        for (i in 60 downTo 0) {
            onTick(i)
            delay(1_000)
        }
    }
}
