package com.galradex.app.ui.promotion

import android.graphics.Bitmap
import com.galradex.app.data.api.InviteeDto
import com.galradex.app.data.api.PromotionCommissionDto
import com.galradex.app.data.api.PromotionOverviewResp
import com.galradex.app.data.api.PromotionWithdrawalDto

/** State of the promotion page: the overview, the three lists and the invite poster. */
data class PromotionUiState(
    val isLoading: Boolean = false,
    val overview: PromotionOverviewResp? = null,
    val commissions: List<PromotionCommissionDto> = emptyList(),
    val invitees: List<InviteeDto> = emptyList(),
    val withdrawals: List<PromotionWithdrawalDto> = emptyList(),
    val poster: Bitmap? = null,
    val isPosterLoading: Boolean = false,
    val toastMessage: String? = null,
)
