/*
 * Adds the payment row: a pay button that calls vm.pay, followed by a centered note that coins
 * cannot be refunded or withdrawn.
 */
package com.galradex.app.ui.me

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.galradex.app.ui.theme.primary
import com.galradex.app.ui.theme.textMuted

internal fun LazyListScope.TopupPayItem(
    vm: TopupViewModel,
    s: TopupUiState,
) {
    item {
        // The SKU is looked up by selSkuCode. When no SKU matches, because none is selected or the
        // code is stale, the result is null.
        val sel = s.skus.firstOrNull { it.code == s.selSkuCode }
        // All three conditions must hold. A blank selChannel counts as no channel chosen.
        val canPay = !s.paying && sel != null && s.selChannel.isNotBlank()
        Button(
            onClick = { vm.pay() },
            enabled = canPay,
            colors = ButtonDefaults.buttonColors(containerColor = primary),
            shape = RoundedCornerShape(24.dp),
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 12.dp).height(48.dp),
        ) {
            Text(
                if (s.paying) "提交中…"
                else "立即支付" + (sel?.let { " ¥${"%.2f".format(it.priceCent / 100.0)}" } ?: ""),
                fontSize = 15.sp, fontWeight = FontWeight.SemiBold,
            )
        }
        Text(
            "金币不可退款、不可提现，仅用于在抖得开花内消费。",
            color = textMuted, fontSize = 11.sp,
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
            textAlign = androidx.compose.ui.text.style.TextAlign.Center,
        )
    }
}
