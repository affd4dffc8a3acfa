/*
 * Holds the top-up screen's wallet, coin SKUs, payment channels, current selections and
 * payment-result fields in one immutable value.
 */
package com.galradex.app.ui.me

import com.galradex.app.data.api.CoinSkuDto
import com.galradex.app.data.api.PayChannelDto
import com.galradex.app.data.api.WalletDto

/**
 * loading starts true and both selections start as empty strings, so a fresh state has nothing
 * chosen.
 */
data class TopupUiState(
    val loading: Boolean = true,
    val paying: Boolean = false,
    val wallet: WalletDto? = null,
    val skus: List<CoinSkuDto> = emptyList(),
    val channels: List<PayChannelDto> = emptyList(),
    val selSkuCode: String = "",
    val selChannel: String = "",
    val error: String? = null,
    val payURL: String? = null,
    val payOpenType: Int = 1,
    val alipayOrderStr: String? = null,
    val orderNo: String? = null,
)
