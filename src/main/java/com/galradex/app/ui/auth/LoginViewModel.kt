/*
 * Holds the login form in a StateFlow and checks the email and password locally before calling the
 * repository. It shows a loading flag during the call, then either sets success or a friendly
 * error message. Submit reads one snapshot of the state, so edits made during a login do not
 * change what is sent.
 */
package com.galradex.app.ui.auth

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
class LoginViewModel @Inject constructor(
    private val repo: AppRepository,
) : ViewModel() {

    private val _state = MutableStateFlow(LoginUiState())
    val state: StateFlow<LoginUiState> = _state.asStateFlow()

    fun setEmail(v: String) = _state.update { it.copy(email = v.trim(), error = null) }
    fun setPassword(v: String) = _state.update { it.copy(password = v, error = null) }

    fun submit(): Job = viewModelScope.launch {
        val s = _state.value
        // The domain needs no dot: "a@b" passes, while "a@" and "@b" fail.
        if (!s.email.matches(Regex("^[\\w.+-]+@[\\w.-]+$"))) {
            _state.update { it.copy(error = "邮箱格式不正确") }; return@launch
        }
        if (s.password.length < 6) {
            _state.update { it.copy(error = "密码至少 6 位") }; return@launch
        }
        _state.update { it.copy(loading = true, error = null) }
        // runCatching turns any thrown exception into a message, and loading is reset on both
        // paths.
        runCatching { repo.loginByEmailPassword(s.email, s.password) }
            .onSuccess { _state.update { it.copy(loading = false, success = true) } }
            .onFailure { _state.update { st -> st.copy(loading = false, error = it.toFriendlyMessage()) } }
    }
}
