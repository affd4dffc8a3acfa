/*
 * Holds the state of a withdrawal screen. It loads earnings, withdrawal settings and payout
 * accounts, tracks the typed amount and the chosen account, and sends a withdrawal request. Every
 * change goes through one MutableStateFlow, which the UI reads as a read-only StateFlow, and each
 * action replaces the state with a copy. Loading runs once at construction and can be run again.
 * Removing an account updates the list locally, then refetches it from the server.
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
class WithdrawViewModel @Inject constructor(
    private val repo: AppRepository
) : ViewModel() {

    private val _state = MutableStateFlow(WithdrawUiState())
    val state: StateFlow<WithdrawUiState> = _state.asStateFlow()

    init { load() }

    fun load() = viewModelScope.launch {
        _state.update { it.copy(loading = true, error = null) }
        // The three requests run one after another. If any of them throws, none of the results are
        // applied and only the error message is set.
        runCatching {
            val earnings = repo.myEarnings()
            val settings = repo.withdrawalSettings()
            val accounts = repo.payoutAccounts()
            Triple(earnings, settings, accounts)
        }.onSuccess { (earnings, settings, accounts) ->
            val defaultAcc = accounts.find { it.isDefault == 1 } ?: accounts.firstOrNull()
            _state.update { ui ->
                ui.copy(
                    loading = false,
                    summary = earnings,
                    settings = settings,
                    accounts = accounts,
                    selAccountId = defaultAcc?.id.let {
                        // Keeps the current choice if it is still in the new list. Otherwise it
                        // falls back to the account flagged as default, then the first account,
                        // then 0 for none. For example, a selection of 7 stays 7 with accounts [3,
                        // 7], but becomes 3 with accounts [3].
                        if (ui.selAccountId > 0 && accounts.any { a -> a.id == ui.selAccountId }) ui.selAccountId
                        else defaultAcc?.id ?: 0L
                    }
                )
            }
        }.onFailure { e ->
            _state.update { it.copy(loading = false, error = e.toFriendlyMessage()) }
        }
    }

    /**
     * Drops every non-digit, so "1,2a3" becomes "123". Decimals and signs cannot be entered.
     */
    fun setAmount(v: String) = _state.update { it.copy(amountStr = v.filter { c -> c.isDigit() }) }

    fun useAll() = _state.update { ui ->
        var max = ui.summary?.withdrawableCoin ?: 0L
        val cap = ui.settings?.maxCoin ?: 0L
        // A cap of 0 or less means no limit. For example, 5000 withdrawable with a maxCoin of 2000
        // fills in 2000.
        if (cap > 0 && max > cap) max = cap
        ui.copy(amountStr = max.toString())
    }

    fun selectAccount(id: Long) = _state.update { it.copy(selAccountId = id) }

    fun addAccount(holder: String, accountNo: String, onError: (String) -> Unit) = viewModelScope.launch {
        runCatching {
            repo.addPayoutAccount(
                type = "alipay",
                accountNo = accountNo,
                holderName = holder,
                isDefault = if (_state.value.accounts.isEmpty()) 1 else 0
            )
        }.onSuccess { acc ->
            if (acc != null) {
                _state.update { ui ->
                    val list = if (ui.accounts.any { it.id == acc.id }) ui.accounts else listOf(acc) + ui.accounts
                    ui.copy(accounts = list, selAccountId = acc.id)
                }
            }
        }.onFailure { onError("保存失败") }
    }

    fun removeAccount(id: Long) = viewModelScope.launch {
        runCatching { repo.removePayoutAccount(id) }.onFailure {
            _state.update { ui -> ui.copy(error = "删除失败：${it.message ?: "请稍后重试"}") }
            // On failure the local list is left as it was and no refetch happens.
            return@launch
        }
        _state.update { ui ->
            val newList = ui.accounts.filter { a -> a.id != id }
            ui.copy(accounts = newList,
                selAccountId = if (ui.selAccountId == id) newList.firstOrNull()?.id ?: 0L
                else ui.selAccountId)
        }
        // 再拉一次账户列表同步状态
        runCatching { repo.payoutAccounts() }.onSuccess { list ->
            _state.update { ui ->
                val d = list.find { it.isDefault == 1 } ?: list.firstOrNull()
                // The server list replaces the local one, using the same selection rule as load.
                // If the refetch fails, the locally filtered list stays.
                ui.copy(accounts = list,
                    selAccountId = if (ui.selAccountId > 0 && list.any { a -> a.id == ui.selAccountId }) ui.selAccountId
                    else d?.id ?: 0L)
            }
        }
    }

    fun submit() {
        val s = _state.value
        // The submitting flag is set before the coroutine launches, so a second call in the
        // meantime returns here. Input that fails the checks below is ignored without any message.
        if (s.submitting) return
        val amt = s.amountStr.toLongOrNull() ?: 0L
        s.settings ?: return
        val acc = s.accounts.find { it.id == s.selAccountId } ?: return
        if (amt <= 0L) return
        _state.update { it.copy(submitting = true, error = null) }
        viewModelScope.launch {
            val res = runCatching {
                repo.applyWithdrawal(
                    amountCoin = amt,
                    accountInfo = mapOf(
                        "holder" to acc.holderName,
                        "account_no" to acc.accountNo,
                        "account_type" to acc.type.ifBlank { "alipay" }
                    )
                )
            }
            res.onSuccess {
                _state.update { it.copy(submitting = false, success = true) }
            }.onFailure { e ->
                _state.update { it.copy(submitting = false, error = e.toFriendlyMessage() ?: "提交失败") }
            }
        }
    }
}
