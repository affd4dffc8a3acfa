/*
 * Drives the promotion screen: it loads the overview, commissions, invitees and withdrawals from
 * the repository into one PromotionUiState exposed as a StateFlow, then builds a share poster from
 * the overview's share URL. refreshAll runs at construction, fetches all four in sequence and
 * passes the overview to generatePosterIfNeeded. The single-list refresh methods replace one list
 * each. lastPosterUrl and the poster in state together decide whether a poster is rebuilt, and
 * errors surface as toastMessage until consumeToast clears it.
 */
package com.galradex.app.ui.promotion

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galradex.app.data.api.InviteeDto
import com.galradex.app.data.api.PromotionCommissionDto
import com.galradex.app.data.api.PromotionOverviewResp
import com.galradex.app.data.api.PromotionWithdrawalDto
import com.galradex.app.data.repository.AppRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * 推广裂变的 VM。
 *
 *  - 状态走 [PromotionUiState] 单态 StateFlow
 *  - 海报生成（二维码 + 画 Bitmap）在 Dispatchers.Default 协程里跑，不在主线程同步
 *
 * 第一次 init 自动加载 4 个端点。
 */
@HiltViewModel
class PromotionViewModel @Inject constructor(
    private val repo: AppRepository
) : ViewModel() {

    /**
     * Every change goes through update { copy }, so concurrent coroutines (refreshAll, list
     * refreshes, poster job) each apply their edit to the latest state rather than overwriting one
     * another.
     */
    private val _state = MutableStateFlow(PromotionUiState())
    val state: StateFlow<PromotionUiState> = _state.asStateFlow()

    /** 上一次生成海报的 URL，用于避免重复生成。 */
    private var lastPosterUrl: String? = null

    init {
        refreshAll()
    }

    fun refreshAll() {
        viewModelScope.launch {
            _state.update { it.copy(isLoading = true) }
            // The four calls run one after another; an exception from any of them skips the rest
            // and goes to onFailure, leaving the previous lists in state. A null list response
            // becomes an empty list, while a null overview is stored as is.
            runCatching {
                val ov = repo.promotionOverview()
                val commissions = repo.promotionCommissions()
                val invitees = repo.promotionInvitees()
                val withdrawals = repo.promotionWithdrawals()
                // 任一端点失败则整体失败
                Result4(
                    ov,
                    commissions?.list.orEmpty(),
                    invitees?.list.orEmpty(),
                    withdrawals?.list.orEmpty()
                )
            }.onSuccess { r ->
                _state.update {
                    it.copy(
                        isLoading = false,
                        overview = r.ov,
                        commissions = r.commissions,
                        invitees = r.invitees,
                        withdrawals = r.withdrawals
                    )
                }
                // Runs only after a fully successful refresh, so a changed share URL is picked up
                // only then.
                generatePosterIfNeeded(r.ov)
            }.onFailure { ex ->
                _state.update { it.copy(isLoading = false, toastMessage = ex.message) }
            }
        }
    }

    /** 单独刷新某一个列表。 */
    fun refreshInvitees() = viewModelScope.launch {
        // These touch neither isLoading nor toastMessage; on failure the old list stays and
        // nothing is reported.
        runCatching { repo.promotionInvitees() }.onSuccess { r ->
            _state.update { it.copy(invitees = r?.list.orEmpty()) }
        }
    }

    fun refreshCommissions() = viewModelScope.launch {
        runCatching { repo.promotionCommissions() }.onSuccess { r ->
            _state.update { it.copy(commissions = r?.list.orEmpty()) }
        }
    }

    fun refreshWithdrawals() = viewModelScope.launch {
        runCatching { repo.promotionWithdrawals() }.onSuccess { r ->
            _state.update { it.copy(withdrawals = r?.list.orEmpty()) }
        }
    }

    private fun generatePosterIfNeeded(ov: PromotionOverviewResp?) {
        if (ov == null) return
        // 分享链接为空，或同一 URL 的海报已生成时跳过
        if (ov.shareUrl.isBlank()) return
        // lastPosterUrl is set only after a successful build, so a failed build is retried on the
        // next refresh. Example: URL A built, then refresh with A is skipped; URL changes to B,
        // poster is rebuilt.
        if (ov.shareUrl == lastPosterUrl && _state.value.poster != null) return

        // Set before launching so the spinner shows at once.
        _state.update { it.copy(isPosterLoading = true) }
        viewModelScope.launch {
            // 纯 CPU + Bitmap 操作必须离开主线程
            val poster = withContext(Dispatchers.Default) {
                // Any exception while drawing becomes null, and a null QR bitmap likewise yields
                // no poster.
                runCatching {
                    val qr = generateQrBitmap(ov.shareUrl, size = 600)
                    if (qr == null) null
                    else buildPromotionPoster(
                        qrBitmap = qr,
                        title = "邀请好友 · 一起赚",
                        subtitle = "扫码下载 App，注册即建立邀请关系",
                        shareCode = ov.shareCode,
                        shareUrl = ov.shareUrl
                    )
                }.getOrNull()
            }
            if (poster != null) lastPosterUrl = ov.shareUrl
            // A failed build writes poster = null, replacing any earlier poster; isPosterLoading
            // is cleared either way.
            _state.update { it.copy(poster = poster, isPosterLoading = false) }
        }
    }

    /**
     * Clearing after display keeps the same message from being shown again on later collection.
     */
    fun consumeToast() = _state.update { it.copy(toastMessage = null) }

    /** 拍平后端响应的辅助容器 — 仅内部使用，未对外暴露。 */
    private data class Result4(
        val ov: PromotionOverviewResp?,
        val commissions: List<PromotionCommissionDto>,
        val invitees: List<InviteeDto>,
        val withdrawals: List<PromotionWithdrawalDto>
    )
}
