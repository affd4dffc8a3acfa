/*
 * Shows the signed-in user's orders from OrdersViewModel state, one card per order. OrdersScreen
 * collects the view model's state flow and picks one of three bodies: a spinner, a centered
 * message, or a lazy list of OrderRow cards. OrderRow turns one OrderDto into text, passing
 * business type, status code and pay channel through the private label helpers at the end, and
 * formatting the amount from cents. The back arrow only pops the navigation stack, and nothing
 * here asks the view model to load.
 */
package com.galradex.app.ui.me

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController

import com.galradex.app.data.api.OrderDto
import com.galradex.app.ui.theme.Black
import com.galradex.app.ui.theme.CardBg
import com.galradex.app.ui.theme.Primary
import com.galradex.app.ui.theme.Success
import com.galradex.app.ui.theme.TextMuted
import com.galradex.app.ui.theme.TextPrimary
import com.galradex.app.ui.theme.TextSecondary
import com.galradex.app.ui.theme.VipGold
import com.galradex.app.ui.theme.Warning

/**
 * 订单列表。
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun OrdersScreen(navController: NavController, model: OrdersViewModel = hiltViewModel()) {
    // Each new value emitted by model.state recomposes the screen, so the when branches below
    // always reflect the latest snapshot.
    val state by model.state.collectAsState()
    Scaffold(
        topBar = {
            TopAppBar(
                title = {},
                navigationIcon = {
                    IconButton(onClick = { navController.popBackStack() }) {
                        Icon(Icons.Filled.ArrowBack, "返回", tint = TextPrimary)
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = Black)
            )
        },
        containerColor = Black
    ) { padding ->
        when {
            // The spinner shows only while nothing is listed yet, so a reload with rows already
            // present keeps the list on screen instead of blanking it.
            state.loading && state.list.isEmpty() -> {
                Box(modifier = Modifier.padding(padding).fillMaxSize(), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator(color = Primary)
                }
            }
            // Reached when the list is empty and not loading. state.error is shown if non-null,
            // otherwise the "暂无订单" placeholder. An error that arrives while rows exist is never
            // displayed.
            state.list.isEmpty() -> {
                Box(modifier = Modifier.padding(padding).fillMaxSize(), contentAlignment = Alignment.Center) {
                    Text(
                        text = state.error ?: "暂无订单",
                        color = TextMuted,
                        fontSize = 14.sp
                    )
                }
            }
            else -> {
                LazyColumn(
                    modifier = Modifier.padding(padding).fillMaxSize(),
                    contentPadding = PaddingValues(16.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    // Keying by id keeps each row's identity stable across list updates;
                    // LazyColumn throws if two orders share an id.
                    items(state.list, key = { it.id }) { OrderRow(it) }
                }
            }
        }
    }
}

@Composable
internal fun OrderRow(dto: OrderDto) {
    Surface(shape = RoundedCornerShape(12.dp), color = CardBg) {
        Column(modifier = Modifier.padding(14.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = bizLabel(dto.bizType),
                    color = TextPrimary,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold
                )
                // The weighted spacer takes all leftover width, pushing the status label to the
                // right edge; the same trick is used in the amount row.
                Spacer(Modifier.weight(1f))
                Text(
                    text = statusLabel(dto.status),
                    color = statusColor(dto.status),
                    fontSize = 11.sp,
                    fontWeight = FontWeight.SemiBold
                )
            }
            Spacer(Modifier.height(6.dp))
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Cents become yuan with two decimals: 1999 gives "19.99" and 5 gives "0.05".
                // String.format uses the default locale, so the decimal separator follows the
                // device.
                val yuan = String.format("%.2f", dto.amountCent / 100.0)
                Text(
                    text = "¥$yuan",
                    color = VipGold,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold
                )
                Spacer(Modifier.weight(1f))
                Text(
                    text = channelLabel(dto.payChannel),
                    color = TextSecondary,
                    fontSize = 12.sp
                )
            }
            Spacer(Modifier.height(6.dp))
            // Null or blank optional fields leave out their whole line rather than showing an
            // empty label.
            dto.orderNo?.takeIf { it.isNotBlank() }?.let {
                Text("订单号：$it", color = TextMuted, fontSize = 11.sp)
            }
            dto.createdAt?.takeIf { it.isNotBlank() }?.let {
                // take(19) keeps the yyyy-MM-ddTHH:mm:ss prefix of an ISO-style timestamp,
                // dropping fractions and zone, and the T becomes a space. Shorter strings pass
                // through whole.
                Text("创建：${it.take(19).replace('T', ' ')}", color = TextMuted, fontSize = 11.sp)
            }
            dto.paidAt?.takeIf { it.isNotBlank() }?.let {
                Text("支付：${it.take(19).replace('T', ' ')}", color = TextMuted, fontSize = 11.sp)
            }
        }
    }
}

/**
 * Null or empty maps to "其它"; unrecognised types are shown as the raw string.
 */
private fun bizLabel(t: String?): String = when (t) {
    null, "" -> "其它"
    "coin_topup" -> "金币充值"
    "video_purchase" -> "视频购买"
    else -> t
}

/**
 * Only codes 1 to 5 have labels; any other int, including 0, reads "未知".
 */
private fun statusLabel(s: Int): String = when (s) {
    1 -> "待支付"
    2 -> "支付中"
    3 -> "已支付"
    4 -> "已关闭"
    5 -> "已退款"
    else -> "未知"
}

/**
 * Paid is green, closed and refunded are muted, and every other code, unknown ones included, gets
 * the warning color.
 */
private fun statusColor(s: Int) = when (s) {
    3 -> Success
    4 -> TextMuted
    5 -> TextMuted
    else -> Warning
}

/**
 * A missing channel shows "-", and unrecognised channels are shown as the raw string.
 */
private fun channelLabel(c: String?): String = when (c) {
    null, "" -> "-"
    "alipay_app" -> "支付宝（APP）"
    "alipay_wap" -> "支付宝（H5）"
    "wallet" -> "金币钱包"
    else -> c
}
