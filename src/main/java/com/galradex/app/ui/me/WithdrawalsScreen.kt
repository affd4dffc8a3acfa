/*
 * Lists withdrawal applications from the view model's state in a lazy column. A full-screen
 * spinner shows during the first load, and a hint shows when the list is empty. A snapshot flow of
 * the last visible index is collected by WithdrawalCountCollector, built from the list state and
 * the view model. ApplicationRow draws each application as a card with its coin amount, cash
 * equivalent, channel, status pill, rejection reason and time.
 */
package com.galradex.app.ui.me

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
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
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import com.galradex.app.data.api.WithdrawalApplicationDto
import com.galradex.app.ui.theme.black
import com.galradex.app.ui.theme.cardBg
import com.galradex.app.ui.theme.danger
import com.galradex.app.ui.theme.primary
import com.galradex.app.ui.theme.success
import com.galradex.app.ui.theme.textMuted
import com.galradex.app.ui.theme.textPrimary
import com.galradex.app.ui.theme.textSecondary
import com.galradex.app.ui.theme.warning

/**
 * 提现记录：按游标分页，滚到底部附近加载下一页。
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun WithdrawalsScreen(navController: NavController, vm: WithdrawalsViewModel = hiltViewModel()) {
    val s by vm.state.collectAsState()
    val listState = rememberLazyListState()
    // Keyed on the list state, so it starts once. The LazyColumn exists only while the list is
    // non-empty, so until then the layout info is empty and the flow emits 0. snapshotFlow emits
    // again only when the index changes.
    LaunchedEffect(listState) {
        snapshotFlow { listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0 }
            .collect(WithdrawalCountCollector(listState, vm))
    }
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("提现记录", color = textPrimary, fontSize = 18.sp) },
                navigationIcon = {
                    IconButton(onClick = { navController.popBackStack() }) {
                        // The back arrow pops this screen off the back stack.
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "返回", tint = textPrimary)
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = black),
            )
        },
        containerColor = black,
    ) { padding ->
        when {
            // Branch order matters: the spinner wins only while loading with no rows, so loading
            // further pages keeps the rows on screen.
            s.loading && s.list.isEmpty() -> Box(Modifier.padding(padding).fillMaxSize(), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(color = primary)
            }
            // An empty list that is not loading shows the hint instead of the list.
            s.list.isEmpty() -> Box(Modifier.padding(padding).fillMaxSize(), contentAlignment = Alignment.Center) {
                Text("还没有提现记录", color = textMuted, fontSize = 13.sp)
            }
            else -> LazyColumn(
                Modifier.padding(padding).fillMaxSize(),
                state = listState,
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // Rows are keyed by application id, so ids must be unique. list is read once here,
                // so count, keys and rows all use the same snapshot.
                val list = s.list
                items(
                    count = list.size,
                    key = ItemKey({ it.id }, list),
                    contentType = ItemContentType(NullContentType, list),
                ) { index -> ApplicationRow(application = list[index]) }
            }
        }
    }
}

/** 一条提现申请：金币数、折合金额、渠道、状态（驳回时附原因）与时间。 */
@Composable
internal fun ApplicationRow(application: WithdrawalApplicationDto) {
    // Status codes 0 to 4 map to fixed labels; any other value shows as unknown.
    val (statusText, statusColor) = when (application.status) {
        0 -> "待审核" to warning
        1 -> "下发中" to primary
        2 -> "已到账" to success
        3 -> "已驳回" to danger
        4 -> "已退回" to warning
        else -> "未知" to textMuted
    }
    Surface(shape = RoundedCornerShape(10.dp), color = cardBg) {
        Column(Modifier.padding(12.dp).fillMaxWidth()) {
            Row(verticalAlignment = Alignment.Top) {
                Column(Modifier.weight(1f)) {
                    Text(
                        "${application.amountCoin} 金币",
                        color = textPrimary, fontSize = 16.sp, fontWeight = FontWeight.Bold,
                    )
                    Text(
                        "≈ ¥${"%.2f".format(application.cnyAmountCent / 100.0)} · ${application.channelName}",
                        color = textSecondary, fontSize = 12.sp,
                    )
                }
                // The pill uses the status color for its text and the same color at 15% alpha for
                // its background.
                Surface(shape = RoundedCornerShape(4.dp), color = statusColor.copy(alpha = 0.15f)) {
                    Text(statusText, modifier = Modifier.padding(6.dp, 2.dp), color = statusColor, fontSize = 11.sp)
                }
            }
            // The reason shows only for status 3 or 4 and only when it is not blank. A reason on
            // any other status stays hidden.
            if (application.rejectReason.isNotBlank() && (application.status == 3 || application.status == 4)) {
                Spacer(Modifier.height(4.dp))
                Text(application.rejectReason, color = danger, fontSize = 12.sp)
            }
            Spacer(Modifier.height(4.dp))
            // Shows the first 19 characters of the timestamp with T replaced by a space, the
            // date-time to the second for an ISO-style value.
            Text(application.createdAt.take(19).replace('T', ' '), color = textMuted, fontSize = 11.sp)
        }
    }
}
