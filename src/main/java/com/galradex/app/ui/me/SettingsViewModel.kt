/*
 * Holds the settings screen's state, built from the repository's user flow and a locally held
 * version-check message. Construction calls refreshUser, which asks the repository for the current
 * user. checkVersion writes one of three message forms into _versionCheck, and combine merges that
 * message into state. logout passes straight through to the repository.
 */
package com.galradex.app.ui.me

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galradex.app.data.repository.AppRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class SettingsViewModel @Inject constructor(
    private val repo: AppRepository,
) : ViewModel() {

    private val _versionCheck = MutableStateFlow<String?>(null)
    /**
     * State combines the current user with the last version-check message; until a check finishes,
     * versionCheck stays null. The initial value reads userFlow synchronously so hasPassword is right
     * before the first combine emission.
     */
    val state: StateFlow<SettingsUiState> = combine(repo.userFlow, _versionCheck) { u, check ->
        SettingsUiState(versionCheck = check, hasPassword = u?.hasPassword == true)
    }.stateIn(viewModelScope, SharingStarted.Eagerly, SettingsUiState(hasPassword = repo.userFlow.value?.hasPassword == true))

    init { refreshUser() }

    fun refreshUser() {
        // Any failure from me() is caught and dropped, and its result is not read here.
        viewModelScope.launch { runCatching { repo.me() } }
    }

    fun logout() {
        repo.logout()
    }

    fun checkVersion(currentCode: Int) {
        viewModelScope.launch {
            runCatching { repo.checkAppVersion(currentCode) }
                .onSuccess {
                    // A null response, or a false or null hasUpdate, gives the up-to-date message;
                    // a null versionName or releaseNotes becomes empty text.
                    _versionCheck.value = if (it?.hasUpdate == true) "发现新版本 ${it.versionName ?: ""}：${it.releaseNotes ?: ""}" else "已是最新版本"
                }
                .onFailure { _versionCheck.value = "检查失败：${it.message}" }
        }
    }
}
