/*
 * Backs the top-up screen by loading the wallet, coin SKUs and payment channels, choosing a
 * default channel and SKU, and placing a coin order for the chosen pair. Every change goes through
 * one MutableStateFlow that is exposed read-only as state. refresh runs on creation. The channel
 * and SKU selections constrain each other through the channel's skuIds. After pay succeeds, the UI
 * reads payURL or alipayOrderStr from state and then calls consumePayIntent to clear them.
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
class TopupViewModel @Inject constructor(
    private val repo: AppRepository,
) : ViewModel() {

    private val _state = MutableStateFlow(TopupUiState())
    val state: StateFlow<TopupUiState> = _state.asStateFlow()

    init { refresh() }

    fun refresh() = viewModelScope.launch {
        _state.update { it.copy(loading = true, error = null) }
        runCatching {
            // A wallet failure is reduced to null so the SKUs and channels still show, while a
            // failure from either of those two calls fails the whole refresh.
            val w = runCatching { repo.myWallet() }.getOrNull()
            val skus = repo.coinSkus()
            val channels = repo.payChannels()
            Triple(w, skus, channels)
        }.onSuccess { (w, skus, ch) ->
            // 默认选择 isDefault 的渠道，否则第一个；SKU 默认取渠道 skuIds 内的第一个
            val def = ch.firstOrNull { it.isDefault == 1 } ?: ch.firstOrNull()
            // This is null when there are no channels or when none of the default channel's skuIds
            // match a SKU id.
            val defSku = def?.let { c -> skus.firstOrNull { it.id in c.skuIds } }
            _state.update {
                // ifBlank keeps any selection the user already made across refreshes, and defaults
                // only fill empty fields.
                it.copy(
                    loading = false, wallet = w, skus = skus, channels = ch,
                    selSkuCode = it.selSkuCode.ifBlank { defSku?.code ?: "" },
                    selChannel = it.selChannel.ifBlank { def?.funName ?: "" },
                )
            }
        }.onFailure { e ->
            _state.update { it.copy(loading = false, error = e.toFriendlyMessage()) }
        }
    }

    fun selectSku(code: String) = _state.update { it.copy(selSkuCode = code) }
    fun selectChannel(funName: String) = _state.update {
        // 切渠道后，SKU 也保持 skuIds 圈内（点了不在渠道里的 sku 自动改 sku）
        val ch = it.channels.firstOrNull { c -> c.funName == funName }
        val allow = ch?.skuIds ?: emptyList<Long>()
        val curSku = it.skus.firstOrNull { s -> s.code == it.selSkuCode }
        // For example, if the current SKU has id 5 and allow is [3,5], it is kept; if allow is
        // [3], the first SKU with id 3 is chosen; an unknown channel gives an empty allow and a
        // blank SKU.
        val newSku = if (curSku != null && curSku.id in allow) it.selSkuCode
        else it.skus.firstOrNull { s -> s.id in allow }?.code ?: ""
        it.copy(selChannel = funName, selSkuCode = newSku)
    }

    /** 拿完 payURL 后调一次，清空 payURL 和 alipayOrderStr */
    fun consumePayIntent() = _state.update {
        it.copy(payURL = null, alipayOrderStr = null)
    }

    fun pay() {
        val s = _state.value
        // This blocks a second order while one is in flight, and any order without both
        // selections.
        if (s.paying || s.selSkuCode.isBlank() || s.selChannel.isBlank()) return
        viewModelScope.launch {
            _state.update { it.copy(paying = true, error = null) }
            runCatching {
                repo.createCoinOrder(s.selSkuCode, s.selChannel)
            }.onSuccess { resp ->
                _state.update {
                    // payURL falls back to alipayPayUrl, and an openType other than 1 or 2 becomes
                    // 1.
                    it.copy(
                        paying = false,
                        payURL = resp.payURL ?: resp.alipayPayUrl,
                        payOpenType = (resp.openType).takeIf { v -> v == 1 || v == 2 } ?: 1,
                        alipayOrderStr = resp.alipayOrderStr,
                        orderNo = resp.orderNo,
                    )
                }
            }.onFailure { e ->
                _state.update { it.copy(paying = false, error = e.toFriendlyMessage() ?: "下单失败") }
            }
        }
    }
}
