/*
 * Shows the creator's earnings: a summary card with withdraw buttons, a row of shortcuts, and the
 * earning log grouped by calendar day, each day headed by its date and coin subtotal.
 * EarningsScreen reads EarningsViewModel's state and hands the scroll position to
 * LoadMoreCollector. It also calls vm.refresh() whenever the current route becomes "earnings"
 * again. EarningsHeroCard, EarningsActionRail, DayHeader and EarningsRow draw these pieces from
 * plain values and callbacks.
 */
package com.galradex.app.ui.me

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import androidx.navigation.compose.currentBackStackEntryAsState
import com.galradex.app.data.api.EarningsDto
import com.galradex.app.data.api.EarningsLogDto
import com.galradex.app.ui.theme.black
import com.galradex.app.ui.theme.cardBg
import com.galradex.app.ui.theme.primary
import com.galradex.app.ui.theme.success
import com.galradex.app.ui.theme.textMuted
import com.galradex.app.ui.theme.textPrimary
import com.galradex.app.ui.theme.textSecondary
import com.galradex.app.ui.theme.vipGold
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 创作收益：收益总览、快捷入口，以及按天分组的收益明细（每天一个小计）。
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun EarningsScreen(navController: NavController, vm: EarningsViewModel = hiltViewModel()) {
    // The State object is kept as well as its delegated value because HeroCardItem is given the
    // State itself, while the rest of the screen reads s.
    val state = vm.state.collectAsState()
    val s by state
    val listState = rememberLazyListState()
    // Keyed on the remembered list state, so this collector starts once and runs for as long as
    // the screen stays composed.
    LaunchedEffect(listState) {
        // Emits the index of the last visible item, or 0 while nothing is laid out; snapshotFlow
        // skips repeated values, so scrolling within one item emits nothing new.
        snapshotFlow { listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0 }
            .collect(LoadMoreCollector<Int>(listState, vm))
    }
    // 提现后回到本页时刷新可提现金额
    val entry by navController.currentBackStackEntryAsState()
    // Keyed on the route string, so the effect reruns each time the current destination changes;
    // it reloads only when the route is "earnings" again, for example after popping back from
    // another screen.
    LaunchedEffect(entry?.destination?.route) {
        if (entry?.destination?.route == "earnings") vm.refresh()
    }
    // Formatted once when the screen enters composition, as yyyy-MM-dd in the device's default
    // time zone; Locale.US keeps the digits ASCII so the text can match the date prefix taken from
    // createdAt.
    val todayStr = remember { SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date()) }
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("创作收益", color = textPrimary, fontSize = 18.sp) },
                navigationIcon = { TopupBackButton(navController) },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = black),
            )
        },
        containerColor = black,
    ) { padding ->
        LazyColumn(
            Modifier.padding(padding).fillMaxSize(),
            state = listState,
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // Fixed string keys let the LazyColumn keep these rows' state when log items are added
            // or removed below them.
            item(key = "hero") { HeroCardItem(navController, state)(this) }
            item(key = "rail") { ActionRailItem(navController)(this) }
            // The error row sits above the logs, so a failed page load shows its message without
            // hiding logs that already loaded.
            s.error?.let { err -> item(key = "error") { ErrorTextItem(err)(this) } }
            // Logs come newest first; grouping keeps that order of days.
            s.logs.groupBy { it.createdAt.take(10) }.forEach { (day, dayLogs) ->
                item(key = "day-$day") { DayHeaderItem(day, todayStr, dayLogs)(this) }
                // Log items are keyed by id across all day groups, so ids must be unique in the
                // whole LazyColumn, not just within one day.
                items(
                    count = dayLogs.size,
                    key = ItemsKeyLambda({ (it as EarningsLogDto).id }, dayLogs),
                    contentType = ItemsContentTypeLambda(NullContentType, dayLogs),
                ) { index -> ItemsContentLambda(dayLogs)(this, index) }
            }
            // One footer spinner covers both the first load and next-page loads, and it takes
            // precedence over the empty message.
            if (s.loading || s.loadingMore) {
                item(key = "loading") {
                    Box(Modifier.fillMaxWidth().padding(16.dp), contentAlignment = Alignment.Center) {
                        CircularProgressIndicator(color = primary)
                    }
                }
            } else if (s.logs.isEmpty() && s.error == null) {
                // Shown only when nothing is loading, there are no logs and no error is set, so a
                // failed first load shows only the error row.
                item(key = "empty") {
                    Box(Modifier.fillMaxWidth().padding(32.dp), contentAlignment = Alignment.Center) {
                        Text("还没有收益记录", color = textMuted, fontSize = 13.sp)
                    }
                }
            }
        }
    }
}

/** 收益总览：累计收益、可提现，及提现记录 / 申请提现。 */
@Composable
internal fun EarningsHeroCard(summary: EarningsDto?, onWithdrawals: () -> Unit, onWithdraw: () -> Unit) {
    // Both figures fall back to 0 while summary is still null, so the card can lay out before the
    // first response arrives.
    Surface(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
        shape = RoundedCornerShape(12.dp),
        color = cardBg,
    ) {
        Column(Modifier.padding(16.dp)) {
            // The two columns have equal weight, so the width splits in half: total earned on the
            // left, withdrawable on the right.
            Row {
                Column(Modifier.weight(1f)) {
                    Text("累计收益（金币）", color = textSecondary, fontSize = 12.sp)
                    Text("${summary?.totalEarnedCoin ?: 0}", color = vipGold, fontSize = 24.sp, fontWeight = FontWeight.Bold)
                }
                Column(Modifier.weight(1f)) {
                    Text("可提现（金币）", color = textSecondary, fontSize = 12.sp)
                    Text("${summary?.withdrawableCoin ?: 0}", color = success, fontSize = 24.sp, fontWeight = FontWeight.Bold)
                }
            }
            Spacer(Modifier.height(12.dp))
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                OutlinedButton(onClick = onWithdrawals, modifier = Modifier.weight(1f)) {
                    Text("提现记录", color = textPrimary)
                }
                Button(
                    onClick = onWithdraw,
                    modifier = Modifier.weight(1f),
                    colors = ButtonDefaults.buttonColors(containerColor = primary),
                ) { Text("申请提现") }
            }
        }
    }
}

/** 快捷入口：提现记录、我的钱包、我的作品。 */
@Composable
internal fun EarningsActionRail(onWithdrawals: () -> Unit, onWallet: () -> Unit, onMyWorks: () -> Unit) {
    // Each entry gets weight 1f, so the three share the row in equal thirds whatever the length of
    // their labels.
    Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp)) {
        RailEntry("提现记录", onWithdrawals, Modifier.weight(1f))
        RailEntry("我的钱包", onWallet, Modifier.weight(1f))
        RailEntry("我的作品", onMyWorks, Modifier.weight(1f))
    }
}

@Composable
private fun RailEntry(label: String, onClick: () -> Unit, modifier: Modifier) {
    // The padding is applied after clickable, so taps on the vertical margin also count as clicks
    // on the entry.
    Box(modifier.clickable(onClick = onClick).padding(vertical = 10.dp), contentAlignment = Alignment.Center) {
        Text(label, color = textSecondary, fontSize = 13.sp)
    }
}

/** 一天的小标题：日期（今天显示“今天”）与当天收益合计。 */
@Composable
internal fun DayHeader(day: String, isToday: Boolean, totalCoin: Long) {
    Row(
        Modifier.fillMaxWidth().padding(start = 16.dp, end = 16.dp, top = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The caller decides isToday; otherwise the day string is shown exactly as it was passed
        // in.
        Text(if (isToday) "今天" else day, color = textPrimary, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
        Spacer(Modifier.weight(1f))
        // The subtotal is always shown with a leading "+" and no number formatting.
        Text("+$totalCoin 金币", color = vipGold, fontSize = 13.sp)
    }
}

/** 一条收益：视频、分成比例、时间与金额。 */
@Composable
internal fun EarningsRow(log: EarningsLogDto) {
    Surface(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
        shape = RoundedCornerShape(10.dp),
        color = cardBg,
    ) {
        Row(Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text("视频 #${log.videoId} 被购买", color = textPrimary, fontSize = 13.sp)
                // shareRate is a fraction shown as a whole percent: 0.35 × 100 = 35.0 prints "35".
                // The timestamp keeps its first 19 characters and swaps the ISO 'T' separator for
                // a space, which drops any fraction or zone suffix.
                Text(
                    "分成 ${"%.0f".format(log.shareRate * 100)}% · ${log.createdAt.take(19).replace('T', ' ')}",
                    color = textMuted, fontSize = 11.sp,
                )
            }
            Text("+${log.coinAmount}", color = success, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
        }
    }
}
