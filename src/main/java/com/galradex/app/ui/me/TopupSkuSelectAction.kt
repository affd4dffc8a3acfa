/*
 * Wraps a SKU selection as a no-argument function; calling it passes that SKU's code to selectSku.
 */
package com.galradex.app.ui.me

import com.galradex.app.data.api.CoinSkuDto

internal class TopupSkuSelectAction(
    private val vm: TopupViewModel,
    private val sku: CoinSkuDto,
) : () -> Unit {
    override fun invoke() { vm.selectSku(sku.code) }
}
