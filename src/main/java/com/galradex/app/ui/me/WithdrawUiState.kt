/*
 * Holds the state of the withdrawal form: the earnings summary, the settings, the payout accounts,
 * the selected account, the amount text and the submit status.
 */
package com.galradex.app.ui.me

import com.galradex.app.data.api.EarningsDto
import com.galradex.app.data.api.PayoutAccountDto
import com.galradex.app.data.api.WithdrawalSettingsDto

data class WithdrawUiState(
    val loading: Boolean = true,
    val submitting: Boolean = false,
    val summary: EarningsDto? = null,
    val settings: WithdrawalSettingsDto? = null,
    val accounts: List<PayoutAccountDto> = emptyList(),
    /** 用户当前选中的收款账户 id. */
    val selAccountId: Long = 0L,
    /** 用户输入的本次提现金额文本. */
    val amountStr: String = "",
    val error: String? = null,
    val success: Boolean = false,
)
