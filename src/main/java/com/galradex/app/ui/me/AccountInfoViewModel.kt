/*
 * Backs an account-profile edit screen: on creation it loads the current user once and seeds the
 * editable nickname, bio, gender and avatar fields, all held in one StateFlow that the UI
 * observes. Setters edit the fields, save sends only the values that differ from the loaded user,
 * and avatar upload writes the returned URL into both the field and the cached user.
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
class AccountInfoViewModel @Inject constructor(
    private val repo: AppRepository,
) : ViewModel() {

    /**
     * Starts in the loading state so the UI waits until the init request either succeeds or fails,
     * since both paths clear the flag.
     */
    private val _state = MutableStateFlow(AccountInfoUiState(initialLoading = true))
    val state: StateFlow<AccountInfoUiState> = _state.asStateFlow()

    init {
        viewModelScope.launch {
            runCatching { repo.me() }
                .onSuccess { resp ->
                    val user = resp?.user
                    _state.update {
                        it.copy(
                            initialLoading = false,
                            user = user,
                            nickname = user?.nickname.orEmpty(),
                            bio = user?.bio.orEmpty(),
                            gender = user?.gender ?: 0,
                            avatarUrl = user?.avatarUrl.orEmpty(),
                        )
                    }
                }
                .onFailure { t ->
                    _state.update {
                        it.copy(initialLoading = false, errorMsg = t.toFriendlyMessage())
                    }
                }
        }
    }

    fun onNickname(v: String) = _state.update { it.copy(nickname = v) }
    fun onBio(v: String) = _state.update { it.copy(bio = v) }
    fun onGender(v: Int) = _state.update { it.copy(gender = v) }

    fun save(): Job = viewModelScope.launch {
        // The snapshot is taken once, so edits made while the request is in flight are not
        // included in this save.
        val s = _state.value
        _state.update { it.copy(submitting = true, errorMsg = null) }
        runCatching {
            // Each unchanged field becomes null; for example, a loaded nickname "A" with field "A"
            // gives null, and a blank nickname also gives null. Gender is compared against 0 when
            // no user was loaded.
            val nick = s.nickname.takeIf { it != s.user?.nickname && it.isNotBlank() }
            val bio = s.bio.takeIf { it != s.user?.bio }
            val gender = s.gender.takeIf { it != (s.user?.gender ?: 0) }
            repo.updateProfile(nick, bio, gender)
        }.onSuccess {
            // The saved flag is only set here; nothing in this class clears it again.
            _state.update { it.copy(submitting = false, saved = true) }
        }.onFailure { t ->
            _state.update { it.copy(submitting = false, errorMsg = t.toFriendlyMessage()) }
        }
    }

    fun uploadAvatar(content: ByteArray, filename: String, mime: String): Job = viewModelScope.launch {
        _state.update { it.copy(uploadingAvatar = true, errorMsg = null) }
        runCatching { repo.uploadAvatar(content, filename, mime) }
            .onSuccess { url ->
                _state.update { s ->
                    s.copy(
                        uploadingAvatar = false,
                        avatarUrl = url,
                        // 也同步到本地 user 缓存
                        user = s.user?.copy(avatarUrl = url),
                    )
                }
            }
            .onFailure { t ->
                _state.update { it.copy(uploadingAvatar = false, errorMsg = t.toFriendlyMessage() ?: "上传失败") }
            }
    }
}
