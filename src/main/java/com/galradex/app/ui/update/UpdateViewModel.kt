package com.galradex.app.ui.update

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galradex.app.data.api.toFriendlyMessage
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** 「检查更新 / 下载 / 安装」状态的 ViewModel：
 *  [check] 拉取版本信息 → 写入 [state]；
 *  [download] 后台下载 APK 并触发安装；当前版本号由调用方传入。 */
@HiltViewModel
class UpdateViewModel @Inject constructor(
    private val mgr: UpdateManager,
) : ViewModel() {

    private val _state = MutableStateFlow(UpdateUiState())
    val state: StateFlow<UpdateUiState> = _state.asStateFlow()
    private var progressJob: Job? = null

    /** 查询是否有新版；[currentCode] 由调用方传入。
     *  已 dismissed 或已缓存有 [UpdateInfo] 时跳过（不重复拉远端）。 */
    fun check(currentCode: Int) {
        val s = _state.value
        // The guard checks only dismissed and info; checking is not tested, so a second call
        // during a pending fetch starts another fetch.
        if (s.dismissed || s.info != null) return
        // 取 UpdateInfo 与监听进度分两个协程跑
        viewModelScope.launch {
            _state.update { it.copy(checking = true, error = null) }
            runCatching { mgr.check(currentCode) }
                .onSuccess { info -> _state.update { it.copy(checking = false, info = info) } }
                // 失败时转为友好文案
                .onFailure { e -> _state.update { it.copy(checking = false, error = e.toFriendlyMessage()) } }
        }
        // One collector of mgr.progress serves every check call, a retry after a failed one too.
        progressJob = progressJob ?: viewModelScope.launch {
            mgr.progress.collect { v -> _state.update { it.copy(progress = v) } }
        }
    }

    /** 下载并触发安装。 */
    fun download(ctx: Context) {
        // With no cached info this silently does nothing; check must have succeeded first.
        val info = _state.value.info ?: return
        if (info.url.isBlank()) {
            _state.update { it.copy(error = "下载地址为空") }
            return
        }
        // A download already running is not started again.
        if (_state.value.downloading) return
        viewModelScope.launch {
            _state.update { it.copy(downloading = true, error = null) }
            // 进度由 check 中的监听上报；此处处理结束与异常
            runCatching { mgr.downloadAndInstall(ctx, info.url) }
                .onSuccess { _state.update { it.copy(downloading = false) } }
                .onFailure { e -> _state.update { it.copy(downloading = false, error = e.toFriendlyMessage()) } }
        }
    }

    /** 关闭弹窗并清除版本信息，之后不再检查。 */
    fun dismiss() {
        // Once dismissed is true, check returns immediately and no later call in this ViewModel
        // resets it.
        _state.update { it.copy(info = null, dismissed = true) }
    }
}
