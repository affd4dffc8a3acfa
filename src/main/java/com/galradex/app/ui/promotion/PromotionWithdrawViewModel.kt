/*
 * Holds the state of the promotion-commission withdrawal screen in one StateFlow, and every action
 * replaces that state with an updated copy. Loading pulls the promotion overview, the saved payout
 * accounts and past withdrawals from the repository, then picks which account is selected. The
 * amount field, the "use all" button and account add and remove only change local state after
 * their repository call returns. Submitting turns the amount into cents, sends the selected
 * account's details and reloads everything when it succeeds.
 */
package com.galradex.app.ui.promotion

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galradex.app.data.api.PayoutAccountDto
import com.galradex.app.data.api.PromotionOverviewResp
import com.galradex.app.data.api.toFriendlyMessage
import com.galradex.app.data.repository.AppRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class PromotionWithdrawViewModel @Inject constructor(
    private val repo: AppRepository,
) : ViewModel() {

    /**
     * The one state flow; every change goes through update with copy, so the UI always sees a
     * whole snapshot.
     */
    private val _state = MutableStateFlow(PromotionWithdrawUiState())
    val state: StateFlow<PromotionWithdrawUiState> = _state.asStateFlow()

    init { load() }

    /**
     * The three calls run one after another in one runCatching, so a failure in any of them sets
     * error and leaves earlier data in place.
     */
    fun load() = viewModelScope.launch {
        _state.update { it.copy(loading = true, error = null) }
        runCatching {
            val overview: PromotionOverviewResp? = repo.promotionOverview()
            val accounts: List<PayoutAccountDto> = repo.payoutAccounts()
            val withdrawals = repo.promotionWithdrawals()?.list ?: emptyList()
            Triple(overview, accounts, withdrawals)
        }.onSuccess { (overview, accounts, withdrawals) ->
            val default = accounts.find { it.isDefault == 1 } ?: accounts.firstOrNull()
            // The current selection is kept if it is positive and still in the new list; otherwise
            // the isDefault == 1 account is chosen, then the first account, then 0. A selected id
            // 7 that no longer exists switches to the default.
            _state.update {
                it.copy(
                    loading = false,
                    overview = overview,
                    accounts = accounts,
                    selAccountId = it.selAccountId.takeIf { id -> id > 0 && accounts.any { a -> a.id == id } } ?: (default?.id ?: 0L),
                    withdrawals = withdrawals,
                )
            }
        }.onFailure { e ->
            _state.update { it.copy(loading = false, error = e.toFriendlyMessage() ?: e.message) }
        }
    }

    /** 输入金额（元为单位字符串） */
    fun setAmount(v: String) {
        // 只保留数字和一个小数点
        val sb = StringBuilder()
        // Set once the first '.' is kept, so later dots are dropped: "1.2.3a" becomes "1.23".
        var dot = false
        for (c in v) {
            if (c.isDigit()) sb.append(c)
            else if (c == '.' && !dot) { sb.append(c); dot = true }
        }
        _state.update { it.copy(amountStr = sb.toString()) }
    }

    fun useAll() {
        _state.update {
            // Cents to yuan: 12345 becomes "123.45", with a dot in every locale, as submit parses
            // it. With no overview loaded yet, this fills in "0.00".
            val yuan = (it.overview?.commissionAvailableCent ?: 0L) / 100.0
            it.copy(amountStr = "%.2f".format(Locale.ROOT, yuan))
        }
    }

    fun selectAccount(id: Long) { _state.update { it.copy(selAccountId = id) } }

    /** 新增收款方式 */
    fun addAccount(holder: String, accountNo: String) = viewModelScope.launch {
        // The first account added to an empty list is sent with isDefault = 1; read from the
        // state at call time, before the request returns.
        val setDefault = if (_state.value.accounts.isEmpty()) 1 else 0
        runCatching {
            repo.addPayoutAccount(
                type = "alipay",
                accountNo = accountNo,
                holderName = holder,
                isDefault = setDefault,
            )
        }.onSuccess { acc ->
            if (acc != null) {
                _state.update {
                    // An id already in the list is not added twice; a new account goes to the
                    // front, and either way it becomes the selection.
                    val list = if (it.accounts.any { e -> e.id == acc.id }) it.accounts else listOf(acc) + it.accounts
                    it.copy(accounts = list, selAccountId = acc.id)
                }
            }
        }.onFailure {
            _state.update { it.copy(toast = "保存失败") }
        }
    }

    fun removeAccount(id: Long) = viewModelScope.launch {
        runCatching { repo.removePayoutAccount(id) }
            .onSuccess {
                _state.update {
                    // If the removed account was selected, the selection moves to the first
                    // remaining one, or 0 when none is left.
                    val newList = it.accounts.filterNot { a -> a.id == id }
                    it.copy(
                        accounts = newList,
                        selAccountId = if (it.selAccountId == id) newList.firstOrNull()?.id ?: 0L else it.selAccountId,
                    )
                }
            }
            .onFailure { e -> _state.update { it.copy(toast = "删除失败：${e.message ?: "请稍后重试"}") } }
    }

    /**
     * Returns silently while a request is in flight, when no account matches the selection, or
     * when the amount is not above zero cents.
     */
    fun submit() {
        val s = _state.value
        if (s.submitting) return
        val amountYuan = s.amountStr.toDoubleOrNull() ?: 0.0
        val acc = s.accounts.find { it.id == s.selAccountId } ?: return
        // Rounds to whole cents: "12.3" gives 1230, while "0.004" gives 0, and the check below
        // stops it.
        val cent = Math.round(amountYuan * 100)
        if (cent <= 0) return
        // Set before the coroutine starts, so a second tap returns at the submitting check.
        _state.update { it.copy(submitting = true, error = null) }
        viewModelScope.launch {
            runCatching {
                repo.submitPromotionWithdrawal(
                    amountCent = cent,
                    account = mapOf(
                        "holder" to acc.holderName,
                        "account_no" to acc.accountNo,
                        "account_type" to acc.type.ifBlank { "alipay" },
                    ),
                )
            }.onSuccess {
                _state.update { it.copy(submitting = false, amountStr = "", toast = "已提交，等待审核") }
                // Reloads to refresh the available commission and withdrawal list after the state
                // above has been written.
                load()
            }.onFailure { e ->
                _state.update { it.copy(submitting = false, error = e.toFriendlyMessage() ?: "提交失败") }
            }
        }
    }

    /**
     * The UI calls this after showing a toast, so the same message is not shown again.
     */
    fun consumeToast() = _state.update { it.copy(toast = null) }
}
