/*
 * Shows the coin wallet as one lazy list: the balance card, a section title, an optional error
 * item, one row per transaction, then a footer that is either a spinner or an empty-state hint.
 * Everything on screen is read from the view model's state flow, so each emission rebuilds the
 * list with the latest transactions, error and loading flags. A snapshot flow watches the last
 * visible row and calls loadMore once it comes within three items of the end. TransactionRow draws
 * each entry, and bizTypeLabel turns its business type into a label.
 */
package com.galradex.app.ui.me

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Scaffold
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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import com.galradex.app.data.api.TransactionDto
import com.galradex.app.ui.theme.black
import com.galradex.app.ui.theme.cardDivider
import com.galradex.app.ui.theme.danger
import com.galradex.app.ui.theme.primary
import com.galradex.app.ui.theme.success
import com.galradex.app.ui.theme.textMuted
import com.galradex.app.ui.theme.textPrimary

/**
 * 我的钱包：余额卡片（点击去充值）与金币流水，滚到底部附近加载下一页。
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun WalletScreen(navController: NavController, vm: WalletViewModel = hiltViewModel()) {
    val s by vm.state.collectAsState()
    val listState = rememberLazyListState()
    // Keyed on the remembered list state, so the collector starts once and keeps running across
    // recompositions. snapshotFlow emits again only when the last visible index changes, and 0 is
    // used while nothing is laid out.
    LaunchedEffect(listState) {
        snapshotFlow { listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0 }.collect { last ->
            val total = listState.layoutInfo.totalItemsCount
            // totalItemsCount counts every item, including the card, title, error and footer. With
            // 25 items, index 22 and above trigger loadMore (22 >= 25 - 3). The total > 0 check
            // skips the empty first layout, and a list of at most three items triggers as soon as
            // index 0 is visible.
            if (total > 0 && last >= total - 3) vm.loadMore()
        }
    }
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("我的钱包", color = textPrimary, fontSize = 18.sp) },
                navigationIcon = { TopupBackButton(navController) },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = black),
            )
        },
        containerColor = black,
    ) { padding ->
        LazyColumn(Modifier.padding(padding).fillMaxSize(), state = listState) {
            // Tapping the balance card opens the topup route.
            item { BalanceCard(s.wallet, onClick = { navController.navigate("topup") }) }
            item {
                Text(
                    "金币明细", color = textPrimary, fontSize = 15.sp,
                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                )
            }
            // The error item sits above the transactions, so rows that are already loaded stay
            // visible when an error is set.
            s.error?.let { TopupErrorItem(it) }
            val items = s.transactions
            // Rows are keyed by transaction id, so ids must be unique within the list. Count, keys
            // and row content all read the same items snapshot taken above.
            items(
                count = items.size,
                key = WalletItemKeyLambda({ (it as TransactionDto).id }, items),
                contentType = WalletItemContentTypeLambda(NullContentType, items),
            ) { index -> WalletItemContentLambda(items)(this, index) }
            // One spinner covers both the first load and later pages. The empty hint shows only
            // when nothing is loading, there are no rows and no error is showing.
            if (s.loading || s.loadingMore) {
                item {
                    Box(Modifier.fillMaxWidth().padding(16.dp), contentAlignment = Alignment.Center) {
                        CircularProgressIndicator(color = primary)
                    }
                }
            } else if (items.isEmpty() && s.error == null) {
                item {
                    Box(Modifier.fillMaxWidth().padding(32.dp), contentAlignment = Alignment.Center) {
                        Text("暂无明细", color = textMuted, fontSize = 13.sp)
                    }
                }
            }
        }
    }
}

/** 一条金币流水：业务类型、时间、收支金额与变动后余额。 */
@Composable
internal fun TransactionRow(dto: TransactionDto) {
    // Only direction 1 counts as income. Any other value is drawn as an expense with a minus sign
    // in the danger color, so amount 50 with direction 1 shows +50 and with direction 0 shows -50.
    val income = dto.direction == 1
    Column(Modifier.fillMaxWidth().padding(horizontal = 16.dp)) {
        Row(Modifier.padding(vertical = 12.dp), verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text(bizTypeLabel(dto.bizType), color = textPrimary, fontSize = 14.sp)
                // The remark line appears only when the remark is not blank.
                if (dto.remark.isNotBlank()) Text(dto.remark, color = textMuted, fontSize = 11.sp)
                Spacer(Modifier.height(2.dp))
                // Keeps the first 19 characters of the timestamp, which for an ISO-style date-time
                // is the date plus hours, minutes and seconds, and replaces the T separator with a
                // space. A shorter string passes through whole.
                Text(dto.createdAt.take(19).replace('T', ' '), color = textMuted, fontSize = 11.sp)
            }
            Column(horizontalAlignment = Alignment.End) {
                Text(
                    (if (income) "+" else "-") + dto.amount,
                    color = if (income) success else danger, fontSize = 16.sp,
                )
                Text("余额 ${dto.balanceAfter}", color = textMuted, fontSize = 11.sp)
            }
        }
        HorizontalDivider(color = cardDivider)
    }
}

/** Unknown business types show as they come. */
private fun bizTypeLabel(t: String): String = when (t) {
    "coin_topup" -> "金币充值"
    "video_purchase" -> "购买视频"
    else -> t
}
