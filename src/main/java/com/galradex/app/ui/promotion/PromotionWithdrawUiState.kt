package com.galradex.app.ui.promotion

import com.galradex.app.data.api.PayoutAccountDto
import com.galradex.app.data.api.PromotionOverviewResp
import com.galradex.app.data.api.PromotionWithdrawalDto

/**
 * Starts with loading true so the screen shows progress before the first fetch returns.
 */
data class PromotionWithdrawUiState(
    val loading: Boolean = true,
    val error: String? = null,
    val overview: PromotionOverviewResp? = null,
    val accounts: List<PayoutAccountDto> = emptyList(),
    /** 当前选中的收款账户 id. */
    val selAccountId: Long = 0L,
    val withdrawals: List<PromotionWithdrawalDto> = emptyList(),
    /** 输入的提现金额（元）. */
    val amountStr: String = "",
    val toast: String? = null,
    val submitting: Boolean = false,
)
