/*
 * Builds the "me" tab as one three-column lazy grid: a full-width profile header, shortcut links,
 * a tab bar, and the videos of the selected tab. Four view models feed it: MeViewModel (profile
 * and wallet), MyWorksViewModel, LikesViewModel and CollectionsViewModel. All four reload each
 * time the current route becomes Routes.ME. The selected tab chooses, through PageData, which list
 * fills the grid. Long-press actions on works go through worksVm, and MyWorksActionsHost receives
 * the works state. WorkCell draws one work with its status tag and optional action overlay.
 */
package com.galradex.app.ui.me

import android.widget.Toast
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Settings
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import androidx.navigation.compose.currentBackStackEntryAsState
import coil3.compose.AsyncImage
import com.galradex.app.data.api.VideoDto
import com.galradex.app.ui.navigation.Routes
import com.galradex.app.ui.theme.black
import com.galradex.app.ui.theme.cardBg
import com.galradex.app.ui.theme.danger
import com.galradex.app.ui.theme.primary
import com.galradex.app.ui.theme.surface
import com.galradex.app.ui.theme.surfaceAlt
import com.galradex.app.ui.theme.textMuted
import com.galradex.app.ui.theme.textPrimary
import com.galradex.app.ui.theme.textSecondary
import com.galradex.app.ui.theme.vipGold
import com.galradex.app.ui.theme.warning

/** 我的页入口：文字与路由。 */
private val meLinks: List<Any> = listOf(
    "我的钱包" to Routes.WALLET,
    "创作收益" to Routes.EARNINGS,
    "我的订单" to Routes.ORDERS,
    "已购视频" to Routes.PURCHASES,
    "我的等级" to Routes.LEVELS,
    "我的推广" to Routes.PROMOTION,
    "我的收藏" to Routes.COLLECTIONS,
    "作品管理" to Routes.MY_WORKS,
    "意见反馈" to Routes.FEEDBACK,
)

/**
 * 我的（底部 tab）：头像、昵称、统计、余额与入口，以及 作品 / 喜欢 / 收藏 三个网格；游客显示登录按钮。
 * 作品格长按可下架 / 上架 / 删除（确认框由 [MyWorksActionsHost] 给出）。每次回到本页都刷新。
 */
@Composable
fun MeScreen(
    navController: NavController,
    vm: MeViewModel = hiltViewModel(),
    worksVm: MyWorksViewModel = hiltViewModel(),
    likesVm: LikesViewModel = hiltViewModel(),
    collectionsVm: CollectionsViewModel = hiltViewModel(),
) {
    // Each view model's state is collected separately; worksState stays a State object because
    // WorkGridItemContent is given the State itself.
    val s by vm.state.collectAsState()
    val worksState = worksVm.state.collectAsState()
    val likes by likesVm.state.collectAsState()
    val collections by collectionsVm.state.collectAsState()
    val context = LocalContext.current
    // The selected tab is kept only by remember, so it starts again on Mine whenever the screen
    // re-enters composition.
    var tab by remember { mutableStateOf(WorksTab.Mine) }

    val entry by navController.currentBackStackEntryAsState()
    // Keyed on the current route string, so the effect reruns each time the destination changes;
    // it reloads all four sources only when Me is the current route, for example after popping
    // back to it.
    LaunchedEffect(entry?.destination?.route) {
        if (entry?.destination?.route == Routes.ME) {
            vm.refresh()
            worksVm.load()
            likesVm.refresh()
            collectionsVm.refresh()
        }
    }
    // Reruns whenever the toast value changes. After the message shows, consumeToast is called on
    // the works view model.
    LaunchedEffect(worksState.value.toast) {
        worksState.value.toast?.let {
            Toast.makeText(context, it, Toast.LENGTH_SHORT).show()
            worksVm.consumeToast()
        }
    }

    // A null user drives the 未登录 text and the login button below.
    val me = s.me
    val user = me?.user
    // PageData gathers the selected tab's list, loading flag, empty text and key prefix, so the
    // grid code below is the same for all three tabs.
    val page = when (tab) {
        WorksTab.Mine -> PageData(worksState.value.videos, worksState.value.loading, "还没有发布作品", "mine-")
        WorksTab.Liked -> PageData(likes.list, likes.loading, "还没有喜欢的视频", "liked-")
        WorksTab.Collected -> PageData(collections.list, collections.loading, "还没有收藏的视频", "collected-")
    }

    // There is no top bar, so statusBarsPadding keeps the header below the status bar; the bottom
    // content padding adds 80dp of scroll room under the last row.
    LazyVerticalGrid(
        columns = GridCells.Fixed(3),
        modifier = Modifier.fillMaxSize().background(black).statusBarsPadding(),
        contentPadding = PaddingValues(bottom = 80.dp),
    ) {
        // maxLineSpan makes the header fill a whole row of the three-column grid.
        item(key = "header", span = { GridItemSpan(maxLineSpan) }) {
            Column(Modifier.fillMaxWidth().padding(16.dp)) {
                Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
                    IconButton(onClick = { navController.navigate(Routes.SETTINGS) }) {
                        Icon(Icons.Outlined.Settings, contentDescription = "设置", tint = textPrimary)
                    }
                }
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Box(Modifier.size(72.dp).clip(CircleShape).background(surfaceAlt)) {
                        // The avatar is requested only when the URL is non-blank; otherwise the
                        // circle stays a plain filled shape.
                        if (!user?.avatarUrl.isNullOrBlank()) {
                            AsyncImage(
                                model = user?.avatarUrl, contentDescription = "头像",
                                contentScale = ContentScale.Crop, modifier = Modifier.fillMaxSize(),
                            )
                        }
                    }
                    Spacer(Modifier.width(14.dp))
                    Column(Modifier.weight(1f)) {
                        // Shows the nickname when the user is known, 加载中… while the profile loads,
                        // and 未登录 otherwise.
                        Text(
                            user?.nickname ?: if (s.loading) "加载中…" else "未登录",
                            color = textPrimary, fontSize = 20.sp, fontWeight = FontWeight.Bold,
                            maxLines = 1, overflow = TextOverflow.Ellipsis,
                        )
                        if (user != null) {
                            // Uses the level name from levelInfo when it is non-blank, and
                            // otherwise "Lv." followed by the numeric level; tapping it opens the
                            // levels page.
                            Text(
                                me?.levelInfo?.current?.name?.takeIf { it.isNotBlank() } ?: "Lv.${user.level}",
                                color = vipGold, fontSize = 12.sp,
                                modifier = Modifier.clickable { navController.navigate(Routes.LEVELS) },
                            )
                        }
                    }
                }
                s.error?.let { Text(it, color = danger, fontSize = 12.sp) }
                // Guests (isGuest == 1) get the same login button as signed-out users; only full
                // accounts see their bio.
                if (user == null || user.isGuest == 1) {
                    Spacer(Modifier.height(12.dp))
                    Button(
                        onClick = { navController.navigate(Routes.LOGIN) },
                        modifier = Modifier.fillMaxWidth(),
                        colors = ButtonDefaults.buttonColors(containerColor = primary),
                    ) { Text("登录 / 注册") }
                } else {
                    user.bio?.takeIf { it.isNotBlank() }?.let {
                        Spacer(Modifier.height(8.dp))
                        Text(it, color = textSecondary, fontSize = 13.sp)
                    }
                }
                Spacer(Modifier.height(14.dp))
                Row {
                    // Counts fall back to 0 until stats load. 获赞 has an empty click handler, so
                    // only the first two cells navigate.
                    StatCell("关注", me?.stats?.followingCount ?: 0) { navController.navigate(Routes.followList("following")) }
                    StatCell("粉丝", me?.stats?.followerCount ?: 0) { navController.navigate(Routes.followList("followers")) }
                    StatCell("获赞", me?.stats?.totalLikeCount ?: 0) {}
                }
                Spacer(Modifier.height(14.dp))
                // The whole card opens the wallet, but the 充值 button inside handles its own click
                // and opens top-up instead.
                Surface(
                    shape = RoundedCornerShape(12.dp), color = cardBg,
                    modifier = Modifier.fillMaxWidth().clickable { navController.navigate(Routes.WALLET) },
                ) {
                    Row(Modifier.padding(14.dp), verticalAlignment = Alignment.CenterVertically) {
                        Column(Modifier.weight(1f)) {
                            Text("金币余额", color = textSecondary, fontSize = 12.sp)
                            Text("${me?.wallet?.coinBalance ?: 0}", color = vipGold, fontSize = 20.sp, fontWeight = FontWeight.Bold)
                        }
                        Button(
                            onClick = { navController.navigate(Routes.TOPUP) },
                            colors = ButtonDefaults.buttonColors(containerColor = primary),
                        ) { Text("充值") }
                    }
                }
            }
        }
        // Each link spans one column, so the nine entries of meLinks fill three full rows. No key
        // is given, so these items are tracked by position.
        items(
            count = meLinks.size,
            span = IndexedItemSpan({ _, _ -> GridItemSpan(1) }, meLinks),
            contentType = IndexedItemContentType(NullContentType, meLinks),
        ) { index ->
            val (label, route) = meLinks[index] as Pair<*, *>
            // Each meLinks element is destructured above as a label and route Pair, and both parts
            // are cast to String where they are used.
            Box(
                Modifier.fillMaxWidth().clickable { navController.navigate(route as String) }.padding(vertical = 14.dp),
                contentAlignment = Alignment.Center,
            ) { Text(label as String, color = textPrimary, fontSize = 13.sp) }
        }
        // The tab bar fills a full row and iterates WorksTab.values(), so the tabs appear in the
        // enum's declaration order.
        item(key = "tabs", span = { GridItemSpan(maxLineSpan) }) {
            Row(Modifier.fillMaxWidth().padding(top = 8.dp)) {
                WorksTab.values().forEach { t ->
                    val label = when (t) {
                        WorksTab.Mine -> "作品"
                        WorksTab.Liked -> "喜欢"
                        WorksTab.Collected -> "收藏"
                    }
                    Column(
                        Modifier.weight(1f).clickable { tab = t }.padding(vertical = 10.dp),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        Text(label, color = if (t == tab) textPrimary else textMuted, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
                        Spacer(Modifier.height(4.dp))
                        // A 24×2dp underline marks the selected tab; the other tabs keep a
                        // transparent box of the same size, so all labels stay level.
                        Box(Modifier.size(24.dp, 2.dp).background(if (t == tab) primary else Color.Transparent))
                    }
                }
            }
        }
        // This row appears only when the selected list is empty: a spinner while it loads, then
        // its placeholder text. A load that runs while items are present shows no spinner.
        if (page.list.isEmpty()) {
            item(key = "empty", span = { GridItemSpan(maxLineSpan) }) {
                Box(Modifier.fillMaxWidth().padding(32.dp), contentAlignment = Alignment.Center) {
                    if (page.loading) CircularProgressIndicator(color = primary)
                    else Text(page.emptyText, color = textMuted, fontSize = 13.sp)
                }
            }
        }
        // Keys carry the tab prefix, for example "liked-" followed by the video id, so the same
        // video in two tabs gets different keys and switching tabs does not reuse cells from
        // another tab.
        items(
            count = page.list.size,
            key = ItemKeyAt({ page.keyPrefix + it.id }, page.list),
            span = ItemSpanAt({ _, _ -> GridItemSpan(1) }, page.list),
            contentType = ItemContentTypeAt(NullContentType, page.list),
        ) { index -> WorkGridItemContent(page.list, tab.ordinal, navController, worksVm, worksState)(this, index) }
    }

    // Given worksState.value, so it gets the latest works state on every recomposition of
    // MeScreen.
    MyWorksActionsHost(worksVm, worksState.value)
}

/**
 * Declared on RowScope so weight(1f) is available; the three cells in the stats row split the
 * width evenly.
 */
@Composable
private fun androidx.compose.foundation.layout.RowScope.StatCell(label: String, count: Long, onClick: () -> Unit) {
    Column(
        Modifier.weight(1f).clickable(onClick = onClick),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text("$count", color = textPrimary, fontSize = 17.sp, fontWeight = FontWeight.Bold)
        Text(label, color = textMuted, fontSize = 12.sp)
    }
}

/**
 * 作品网格的一格：封面、非发布状态的标签与播放数；[showActions] 时盖上操作层，点操作层外即关闭。
 * [onLongClick] 为 null 时不响应长按。
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
internal fun WorkCell(
    video: VideoDto,
    onClick: () -> Unit,
    onLongClick: (() -> Unit)?,
    showActions: Boolean,
    onDismiss: () -> Unit,
    onOffline: () -> Unit,
    onOnline: () -> Unit,
    onDelete: () -> Unit,
) {
    // While the overlay shows, a tap on the cell calls onDismiss instead of onClick; a null
    // onLongClick leaves long-press unhandled.
    Box(
        Modifier
            .padding(1.dp)
            .aspectRatio(0.75f)
            .clip(RoundedCornerShape(4.dp))
            .background(surface)
            .combinedClickable(onClick = if (showActions) onDismiss else onClick, onLongClick = onLongClick),
    ) {
        // The cover is loaded only for a non-blank URL; otherwise the surface color shows through.
        if (!video.coverUrl.isNullOrBlank()) {
            AsyncImage(
                model = video.coverUrl,
                contentDescription = video.title,
                contentScale = ContentScale.Crop,
                modifier = Modifier.fillMaxSize(),
            )
        }
        // Only statuses 1, 3 and 4 get a tag, and any other status shows none; status 3 is drawn
        // in the danger color and the other two in the warning color.
        val statusLabel = when (video.status) {
            1 -> "待审核"
            3 -> "已驳回"
            4 -> "已下架"
            else -> null
        }
        statusLabel?.let {
            Text(
                it, color = if (video.status == 3) danger else warning, fontSize = 10.sp,
                modifier = Modifier.align(Alignment.TopStart).padding(4.dp)
                    .background(Color.Black.copy(alpha = 0.75f), RoundedCornerShape(4.dp))
                    .padding(horizontal = 6.dp, vertical = 2.dp),
            )
        }
        // The play count shows in the bottom corner for every status.
        Text(
            "▶ ${video.viewCount}", color = textPrimary, fontSize = 10.sp,
            modifier = Modifier.align(Alignment.BottomStart).padding(6.dp),
        )
        // matchParentSize sizes the overlay to the cell without changing the cell's own measured
        // size; status and offlinedBy are passed through unchanged.
        if (showActions) {
            WorkActionsOverlay(
                status = video.status,
                offlinedBy = video.offlinedBy,
                onAskOffline = onOffline,
                onAskOnline = onOnline,
                onAskDelete = onDelete,
                modifier = Modifier.matchParentSize(),
            )
        }
    }
}
