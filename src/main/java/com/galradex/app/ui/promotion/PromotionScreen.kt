/*
 * Renders the promotion screen: a card of commission totals, a four-tab bar with a sliding
 * indicator, and a horizontal pager showing the poster, invitees, commission records and
 * withdrawal records. All data is read from the PromotionViewModel state flow. The screen calls
 * refreshAll whenever the "promotion" route becomes current, and calls the matching list refresh
 * whenever the pager settles on a tab. A local `tab` value and the pager state are kept in step in
 * both directions by two LaunchedEffects. Money arrives in cents and goes through fmtMoney, and
 * timestamps are cut to their first 19 characters.
 */
package com.galradex.app.ui.promotion

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Bitmap
import android.widget.Toast
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import androidx.navigation.compose.currentBackStackEntryAsState
import com.galradex.app.data.api.InviteeDto
import com.galradex.app.data.api.PromotionCommissionDto
import com.galradex.app.data.api.PromotionOverviewResp
import com.galradex.app.data.api.PromotionWithdrawalDto
import com.galradex.app.ui.theme.black
import com.galradex.app.ui.theme.border
import com.galradex.app.ui.theme.cardBg
import com.galradex.app.ui.theme.danger
import com.galradex.app.ui.theme.primary
import com.galradex.app.ui.theme.success
import com.galradex.app.ui.theme.textMuted
import com.galradex.app.ui.theme.textPrimary
import com.galradex.app.ui.theme.textSecondary
import com.galradex.app.ui.theme.vipGold
import com.galradex.app.ui.theme.warning

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PromotionScreen(
    navController: NavController,
    model: PromotionViewModel = hiltViewModel(),
) {
    // Collected with lifecycle awareness, so flow updates stop arriving while the screen is below
    // STARTED. Each new state value recomposes everything that reads it.
    val state by model.state.collectAsStateWithLifecycle()
    val context = LocalContext.current
    // Starts on the poster tab. Only the tap handler and the settled-page effect write this value.
    var tab by remember { mutableStateOf(PromoTab.Poster) }
    // Used only for the page count here. Pages, tab labels and PromoTab ordinals are matched by
    // index throughout the file, so all three must share one order.
    val tabs = PromoTab.values()
    val pagerState = rememberPagerState(
        initialPage = tab.ordinal,
        pageCount = { tabs.size },
    )

    // 每次回到本页（含首次进入）刷新全部数据
    val navBackStackEntry by navController.currentBackStackEntryAsState()
    // Keyed on the current route, so the effect reruns whenever navigation changes destination.
    // For example, opening "promotion_withdraw" and then popping back changes the route twice, and
    // only the return to "promotion" calls refreshAll.
    LaunchedEffect(navBackStackEntry?.destination?.route) {
        if (navBackStackEntry?.destination?.route == "promotion") {
            model.refreshAll()
        }
    }

    // 提示
    val toastMsg = state.toastMessage
    // Keyed on the message text, so each new non-null message relaunches the effect. The state is
    // read again inside, and a null value shows nothing. consumeToast is called right after the
    // toast is shown.
    LaunchedEffect(toastMsg) {
        state.toastMessage?.let {
            Toast.makeText(context, it, Toast.LENGTH_SHORT).show()
            model.consumeToast()
        }
    }

    // tab 切换时同步 pager
    LaunchedEffect(tab) {
        // The guard skips the animation when the pager is already on that page. That is the case
        // when `tab` was just assigned from settledPage below, so this prevents a redundant
        // scroll.
        if (pagerState.currentPage != tab.ordinal) pagerState.animateScrollToPage(tab.ordinal)
    }
    // settledPage changes only once scrolling stops, so a swipe across several pages triggers a
    // single refresh for the final tab. A tap also ends here after its animated scroll. The poster
    // has no refresh in this branch; the poster tab reads state.poster instead.
    LaunchedEffect(pagerState.settledPage) {
        val newTab = PromoTab.values()[pagerState.settledPage]
        tab = newTab
        when (newTab) {
            PromoTab.Poster -> Unit
            PromoTab.Invitees -> model.refreshInvitees()
            PromoTab.Commissions -> model.refreshCommissions()
            PromoTab.Withdrawals -> model.refreshWithdrawals()
        }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("我的推广", color = textPrimary, fontSize = 18.sp) },
                navigationIcon = {
                    IconButton(onClick = { navController.popBackStack() }) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "返回", tint = textPrimary)
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = black),
            )
        },
        containerColor = black,
    ) { padding ->
        Column(modifier = Modifier.padding(padding).fillMaxSize()) {
            // Withdraw opens a separate route. Returning from it makes "promotion" current again,
            // which triggers refreshAll through the route effect above.
            PromotionOverviewCard(
                ov = state.overview,
                onWithdraw = { navController.navigate("promotion_withdraw") },
            )

            // Tapping a tab only sets `tab`. The scroll itself is driven by the LaunchedEffect
            // keyed on `tab`.
            PromoTabBar(
                pagerState = pagerState,
                onSelect = { tab = it },
            )

            // beyondViewportPageCount = 1 keeps one page on each side of the visible page
            // composed, so the neighbouring tab's content is already laid out when a swipe begins.
            HorizontalPager(
                state = pagerState,
                modifier = Modifier.fillMaxSize(),
                beyondViewportPageCount = 1,
            ) { page ->
                when (PromoTab.values()[page]) {
                    // The poster page also needs the overview, because it reads the share URL and
                    // invite code from it.
                    PromoTab.Poster -> PosterTab(state.overview, state.poster, state.isPosterLoading)
                    PromoTab.Invitees -> InviteesTab(state.invitees)
                    PromoTab.Commissions -> CommissionsTab(state.commissions)
                    PromoTab.Withdrawals -> WithdrawalsTab(state.withdrawals)
                }
            }
        }
    }
}

// ---------- Overview 统计卡 ----------

@Composable
private fun PromotionOverviewCard(ov: PromotionOverviewResp?, onWithdraw: () -> Unit) {
    Surface(
        modifier = Modifier.fillMaxWidth().padding(16.dp),
        shape = RoundedCornerShape(12.dp),
        color = cardBg,
    ) {
        Column(modifier = Modifier.padding(16.dp)) {
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.Top) {
                // While the overview is null, each figure falls back to zero. A null overview
                // shows "¥0.00" for both money cells.
                StatCell("累计佣金", fmtMoney(ov?.commissionTotalCent ?: 0L), vipGold)
                StatCell("可提现", fmtMoney(ov?.commissionAvailableCent ?: 0L), success)
                StatCell("被邀请人数", (ov?.inviteeCount ?: 0L).toString(), primary)
            }
            // isNullOrBlank on ov?.description is false only when ov is non-null and the
            // description has text. That is why ov!! inside this block cannot throw.
            if (!ov?.description.isNullOrBlank()) {
                Spacer(Modifier.height(10.dp))
                Text(
                    text = ov!!.description,
                    color = textSecondary,
                    fontSize = 12.sp,
                    lineHeight = 18.sp,
                )
            }
            // shareRate is a fraction and is shown as a percentage with one decimal: 0.05 becomes
            // "5.0%". The line is hidden when the overview is missing or the rate is zero or
            // negative.
            if (ov != null && ov.shareRate > 0) {
                Spacer(Modifier.height(6.dp))
                Text(
                    text = "分润比例：${ "%.1f".format(ov.shareRate * 100) }%（被邀请人每笔充值，你按此比例得佣金）",
                    color = textMuted,
                    fontSize = 11.sp,
                )
            }
            Spacer(Modifier.height(12.dp))
            // The enabled flag and the label use the same available-cent test, so a disabled
            // button always shows the "no commission" text.
            Button(
                onClick = onWithdraw,
                modifier = Modifier.fillMaxWidth().height(40.dp),
                enabled = (ov?.commissionAvailableCent ?: 0L) > 0,
                shape = RoundedCornerShape(20.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = primary,
                ),
            ) {
                Text(
                    text = if ((ov?.commissionAvailableCent ?: 0L) > 0) "申请提现" else "暂无可提现佣金",
                    color = Color.White,
                    fontSize = 14.sp,
                )
            }
        }
    }
}

/**
 * Shows a value in bold color above a small muted label. All three overview figures use it.
 */
@Composable
private fun StatCell(label: String, value: String, color: Color) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Text(value, color = color, fontSize = 18.sp, fontWeight = FontWeight.Bold)
        Spacer(Modifier.height(2.dp))
        Text(label, color = textMuted, fontSize = 11.sp)
    }
}

// ---------- tab bar ----------

@Composable
private fun PromoTabBar(
    pagerState: PagerState,
    onSelect: (PromoTab) -> Unit,
) {
    // Label order must follow PromoTab ordinals, because idx both marks the selected label and
    // indexes PromoTab.values(). More labels than enum entries would throw
    // ArrayIndexOutOfBoundsException on tap.
    val tabs = listOf("海报", "被邀请人", "佣金流水", "提现记录")
    // These four sizes drive both the Row layout and the indicator arithmetic below. Changing one
    // without the other misplaces the indicator.
    val tabWidth = 60.dp
    val spacing = 12.dp
    val indicatorWidth = 16.dp
    val sidePadding = 16.dp

    Column(Modifier.fillMaxWidth().padding(vertical = 10.dp)) {
        // With fixed widths and gaps, tab i's left edge sits at sidePadding + i × (tabWidth +
        // spacing).
        Row(modifier = Modifier.padding(start = sidePadding), horizontalArrangement = Arrangement.spacedBy(spacing), verticalAlignment = Alignment.Top) {
            tabs.forEachIndexed { idx, label ->
                PromoTabItem(
                    text = label,
                    selected = pagerState.currentPage == idx,
                    width = tabWidth,
                    onClick = { onSelect(PromoTab.values()[idx]) },
                )
            }
        }
        Spacer(Modifier.height(3.dp))
        // 指示条：跟着 pager currentPage 插值滑动
        Box(
            modifier = Modifier
                .offset {
                    // A fractional page position, e.g. 1.4 while dragging from page 1 toward page
                    // 2, makes the indicator glide instead of jumping. The lambda form of offset
                    // reads these values during placement, so a drag moves the bar without
                    // recomposing.
                    val currentIndicatorOffset = pagerState.currentPage + pagerState.currentPageOffsetFraction
                    val step = tabWidth.toPx() + spacing.toPx()
                    // Centers the indicator under the tab's center. On page 1 with no drag the
                    // offset is 16 + 30 + 1 × 72 − 8 = 110dp, so the 16dp bar spans 110 to 126dp
                    // around the tab center at 118dp. The value is converted to pixels through
                    // density.
                    val x = sidePadding.toPx() + tabWidth.toPx() / 2 + currentIndicatorOffset * step - indicatorWidth.toPx() / 2
                    // The pixel offset is truncated to an integer.
                    IntOffset(x.toInt(), 0)
                }
                .height(2.dp)
                .width(indicatorWidth)
                .clip(RoundedCornerShape(1.dp))
                .background(textPrimary),
        )
        Spacer(Modifier.height(6.dp))
        HorizontalDivider(thickness = 0.5.dp, color = border)
    }
}

@Composable
private fun PromoTabItem(text: String, selected: Boolean, width: Dp, onClick: () -> Unit) {
    // The interaction source is remembered together with indication = null, so taps give no ripple
    // or press highlight.
    val interactionSource = remember { MutableInteractionSource() }
    Box(
        modifier = Modifier
            .width(width)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = onClick,
            ),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text,
            color = if (selected) textPrimary else textMuted,
            fontSize = 14.sp,
            fontWeight = if (selected) FontWeight.Bold else FontWeight.Medium,
        )
    }
}

// ---------- 海报 tab ----------

@Composable
private fun PosterTab(ov: PromotionOverviewResp?, bmp: Bitmap?, loading: Boolean) {
    val ctx = LocalContext.current
    // A missing overview or a blank share URL is treated as not loaded yet and shows a spinner. No
    // poster, buttons or code appear without a link.
    if (ov == null || ov.shareUrl.isBlank()) {
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            CircularProgressIndicator(color = primary)
        }
        return
    }
    // The poster flags split three ways. A null bitmap while loading shows a spinner, a null
    // bitmap after loading shows the failure text, and a bitmap shows the content.
    if (bmp == null && loading) {
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            CircularProgressIndicator(color = primary)
        }
        return
    }
    if (bmp == null) {
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            Text("海报生成失败", color = textMuted)
        }
        return
    }
    Column(
        modifier = Modifier.fillMaxSize().padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // weight(1f) gives the image whatever height remains after the buttons and code text, so
        // the controls stay on screen.
        Image(
            bitmap = bmp.asImageBitmap(),
            contentDescription = "邀请海报",
            modifier = Modifier
                .weight(1f)
                .clip(RoundedCornerShape(12.dp)),
        )
        Spacer(Modifier.height(16.dp))
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            OutlinedButton(
                onClick = {
                    copyToClipboard(ctx, "邀请链接", ov.shareUrl)
                    Toast.makeText(ctx, "已复制链接", Toast.LENGTH_SHORT).show()
                },
            ) { Text("复制链接", color = textPrimary, fontSize = 13.sp) }

            // The file name is invite_<shareCode>_<millis>, so repeated saves get distinct names.
            // savePosterToGallery returns a nullable URI, and null selects the failure toast that
            // points at permissions.
            Button(
                onClick = {
                    val ts = System.currentTimeMillis()
                    val name = "invite_${ov.shareCode}_$ts"
                    val uri = savePosterToGallery(ctx, bmp, name)
                    Toast.makeText(
                        ctx,
                        if (uri != null) "已保存到相册" else "保存失败，请检查权限",
                        Toast.LENGTH_SHORT,
                    ).show()
                },
            ) { Text("保存到相册", color = Color.White, fontSize = 13.sp) }
        }
        Spacer(Modifier.height(12.dp))
        Text(
            "我的邀请码：${ov.shareCode}",
            color = textSecondary,
            fontSize = 13.sp,
            fontWeight = FontWeight.SemiBold,
        )
    }
}

/**
 * setPrimaryClip replaces any existing clipboard content. The label becomes the ClipData
 * description, not the copied text.
 */
private fun copyToClipboard(ctx: Context, label: String, text: String) {
    val cm = ctx.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    cm.setPrimaryClip(ClipData.newPlainText(label, text))
}

// ---------- 被邀请人 tab ----------

@Composable
private fun InviteesTab(list: List<InviteeDto>) {
    // There is no loading flag here, so an empty list shows the "nobody yet" message even before
    // the first refresh returns.
    if (list.isEmpty()) {
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            Text("还没有人通过你的邀请注册", color = textMuted, fontSize = 13.sp)
        }
        return
    }
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // Keying by id keeps each row's identity across refreshes. LazyColumn rejects duplicate
        // keys, so ids must be unique within the list.
        items(list, key = { it.id }) { inv ->
            InviteeRow(inv)
        }
    }
}

@Composable
internal fun InviteeRow(inv: InviteeDto) {
    Surface(
        shape = RoundedCornerShape(10.dp),
        color = cardBg,
    ) {
        Row(Modifier.padding(12.dp).fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                // A blank nickname falls back to 用户_ plus the id. For example, id 42 shows as
                // 用户_42.
                Text(inv.nickname.ifBlank { "用户_${inv.id}" }, color = textPrimary, fontSize = 14.sp)
                // take(19) keeps the yyyy-MM-ddTHH:mm:ss prefix of an ISO timestamp and drops
                // fractions and zone, and replacing T gives a space-separated form. Shorter
                // strings pass through whole.
                Text("注册：${inv.createdAt.take(19).replace('T', ' ')}", color = textMuted, fontSize = 11.sp)
            }
            // The amount is gold only when the invitee has contributed a positive amount, and
            // muted at zero or below.
            Text(
                "已贡献佣金 ${fmtMoney(inv.totalCommissionCent)}",
                color = if (inv.totalCommissionCent > 0) vipGold else textMuted,
                fontSize = 12.sp,
            )
        }
    }
}

// ---------- 佣金 tab ----------

@Composable
private fun CommissionsTab(list: List<PromotionCommissionDto>) {
    if (list.isEmpty()) {
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            Text("还没有产生佣金", color = textMuted, fontSize = 13.sp)
        }
        return
    }
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        items(list, key = { it.id }) { row ->
            CommissionRow(row)
        }
    }
}

@Composable
internal fun CommissionRow(row: PromotionCommissionDto) {
    Surface(
        shape = RoundedCornerShape(10.dp),
        color = cardBg,
    ) {
        Column(Modifier.padding(12.dp).fillMaxWidth()) {
            Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.Top) {
                Text(
                    row.inviteeNickname.ifBlank { "用户_${row.inviteeId}" },
                    color = textPrimary,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.SemiBold,
                    modifier = Modifier.weight(1f),
                )
                // The plus sign is always prefixed, so a negative amount would render as "+¥-…".
                Text("+${fmtMoney(row.commissionCent)}", color = vipGold, fontSize = 14.sp, fontWeight = FontWeight.Bold)
            }
            Spacer(Modifier.height(4.dp))
            // Shows the triggering top-up as coins and as money, with the row's own rate as a
            // one-decimal percentage. A rate of 0.1 shows "10.0".
            Text(
                "充值 ${row.sourceCoin} 金币（${fmtMoney(row.sourceCent)}） · 比例 ${"%.1f".format(row.shareRate * 100)}%",
                color = textMuted,
                fontSize = 11.sp,
            )
            Text(
                row.createdAt.take(19).replace('T', ' '),
                color = textMuted,
                fontSize = 10.sp,
            )
        }
    }
}

// ---------- 提现记录 tab ----------

@Composable
private fun WithdrawalsTab(list: List<PromotionWithdrawalDto>) {
    if (list.isEmpty()) {
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            Text("还没有提现记录", color = textMuted, fontSize = 13.sp)
        }
        return
    }
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        items(list, key = { it.id }) { w ->
            WithdrawalRow(w)
        }
    }
}

@Composable
internal fun WithdrawalRow(w: PromotionWithdrawalDto) {
    // Maps the numeric status to a label and color. Any code outside 0–4 falls back to 未知 in muted
    // text rather than failing.
    val (statusText, statusColor) = when (w.status) {
        0 -> "待审核" to warning
        1 -> "下发中" to primary
        2 -> "已到账" to success
        3 -> "已驳回" to danger
        4 -> "已退回" to warning
        else -> "未知" to textMuted
    }
    Surface(
        shape = RoundedCornerShape(10.dp),
        color = cardBg,
    ) {
        Column(Modifier.padding(12.dp).fillMaxWidth()) {
            Row(verticalAlignment = Alignment.Top) {
                Text(fmtMoney(w.amountCent), color = textPrimary, fontSize = 16.sp, fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
                // The badge background is the status color at 15% alpha behind full-strength text,
                // so every status gets a matching tint.
                Surface(
                    shape = RoundedCornerShape(4.dp),
                    color = statusColor.copy(alpha = 0.15f),
                ) {
                    Text(
                        statusText,
                        color = statusColor,
                        fontSize = 11.sp,
                        modifier = Modifier.padding(horizontal = 8.dp, vertical = 2.dp),
                    )
                }
            }
            // The reason is shown only for statuses 3 and 4 and only when it has text. Text left
            // on other statuses stays hidden.
            if (w.rejectReason.isNotBlank() && (w.status == 3 || w.status == 4)) {
                Spacer(Modifier.height(4.dp))
                Text(w.rejectReason, color = danger, fontSize = 12.sp)
            }
            Spacer(Modifier.height(4.dp))
            Text(w.createdAt.take(19).replace('T', ' '), color = textMuted, fontSize = 11.sp)
        }
    }
}

/**
 * Divides by 100.0 and rounds to two decimals: 12345 gives ¥123.45, and -50 gives ¥-0.50.
 * String.format without a Locale uses the device default, so the decimal separator can differ by
 * locale.
 */
private fun fmtMoney(cent: Long): String = String.format("¥%.2f", cent / 100.0)
