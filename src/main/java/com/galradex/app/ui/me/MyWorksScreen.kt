/*
 * Renders a three-column grid of the videos held in MyWorksViewModel's state and sends every user
 * action back to that view model instead of changing anything locally. MyWorksScreen collects the
 * state and picks one of four views: a spinner, an error with a retry button, an empty message or
 * the grid, which has one WorkTile per video. Each tile uses status and transcodeStatus to decide
 * what it draws and what a tap does. A long press marks the tile as the action target, and the
 * overlay pills then call the view model's ask methods. Each dialog shows only while its nullable
 * state field is set, so the view model opens and closes them by changing that field.
 */
package com.galradex.app.ui.me

import android.widget.Toast
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.clickable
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Image
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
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
import coil3.compose.AsyncImage
import com.galradex.app.data.api.VideoDto
import com.galradex.app.ui.navigation.Routes
import com.galradex.app.ui.theme.Black
import com.galradex.app.ui.theme.Danger
import com.galradex.app.ui.theme.Primary
import com.galradex.app.ui.theme.Success
import com.galradex.app.ui.theme.Surface
import com.galradex.app.ui.theme.TextMuted
import com.galradex.app.ui.theme.TextPrimary
import com.galradex.app.ui.theme.TextSecondary
import com.galradex.app.ui.theme.VipGold
import com.galradex.app.ui.theme.Warning

/**
 * Entry composable for the works page; the Scaffold content, the rejection dialog and the action
 * dialogs are all drawn from the same state snapshot.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MyWorksScreen(
    navController: NavController,
    vm: MyWorksViewModel = hiltViewModel(),
) {
    // collectAsState recomposes the screen on each new state emission, and every branch below
    // reads this single snapshot.
    val state by vm.state.collectAsState()
    val context = LocalContext.current
    // Keyed on the toast text, so the effect runs again whenever that value changes; after showing
    // the message it calls consumeToast, leaving what happens to the value up to the view model.
    LaunchedEffect(state.toast) {
        state.toast?.let {
            Toast.makeText(context, it, Toast.LENGTH_SHORT).show()
            vm.consumeToast()
        }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("我的作品", color = TextPrimary, fontWeight = FontWeight.Bold) },
                navigationIcon = { BackNavigationIcon(navController) },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = Black),
            )
        },
        containerColor = Black,
    ) { padding ->
        when {
            // Branch order matters: the spinner appears only when no videos are loaded yet, so a
            // reload while videos are already present keeps the grid visible instead of blanking
            // it.
            state.loading && state.videos.isEmpty() -> {
                Box(Modifier.padding(padding).fillMaxSize(), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator(color = Primary)
                }
            }
            // Errors follow the same rule: a failure fills the screen only when the list is empty;
            // when videos are present the grid stays and the error text is not drawn here.
            state.error != null && state.videos.isEmpty() -> {
                Column(
                    Modifier.padding(padding).fillMaxSize(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Text(state.error ?: "", color = TextSecondary)
                    Spacer(Modifier.height(12.dp))
                    // Retry just calls vm.load again; if that sets loading while the list is still
                    // empty, the spinner branch above takes over.
                    Button(onClick = { vm.load() }) { Text("重试") }
                }
            }
            // Reached only when neither of the first two branches matched, e.g. a finished load
            // with no error that returned zero videos.
            state.videos.isEmpty() -> {
                Box(Modifier.padding(padding).fillMaxSize(), contentAlignment = Alignment.Center) {
                    Text("暂无作品", color = TextMuted)
                }
            }
            else -> {
                // Read once so the key lambda and the item content index into the same list.
                val videos = state.videos
                LazyVerticalGrid(
                    columns = GridCells.Fixed(3),
                    modifier = Modifier.padding(padding).fillMaxSize(),
                    contentPadding = PaddingValues(2.dp),
                ) {
                    // Keys come from video ids, so Compose keeps each tile's state tied to its
                    // video across reloads; Compose requires these keys to be unique, so two
                    // entries with the same id in one list would fail.
                    items(videos.size, key = { videos[it].id }) { idx ->
                        val v = videos[idx]
                        // Selection is a single id in state, so at most one tile matches and shows
                        // the action overlay at a time.
                        val isSelected = state.actionTargetId == v.id
                        WorkTile(
                            video = v,
                            selected = isSelected,
                            onRejectedClick = { vm.openReject(v.id) },
                            // Playable tap opens this video's detail page.
                            onPlay = {
                                navController.navigate(Routes.videoDetail(v.id.toString()))
                            },
                            // Long-press toggles the action overlay for this tile.
                            onLongClick = { vm.toggleSelected(v.id) },
                            // Any tap on a selected tile (not on a button) dismisses the overlay.
                            onSelect = { vm.toggleSelected(v.id) },
                            onAskOffline = { vm.askOffline(v) },
                            onAskOnline = { vm.askOnline(v) },
                            onAskDelete = { vm.askDelete(v) },
                        )
                    }
                }
            }
        }
    }
    // The rejection notice exists only while state.rejectDialog is non-null; the confirm button
    // and an outside dismissal both call closeReject.
    state.rejectDialog?.let { d ->
        AlertDialog(
            onDismissRequest = { vm.closeReject() },
            confirmButton = {
                TextButton(onClick = { vm.closeReject() }) { Text("我知道了") }
            },
            icon = { Icon(Icons.Outlined.Info, null, tint = Danger) },
            title = { Text("视频已被驳回") },
            text = {
                Column {
                    Text(
                        text = d.title.ifBlank { "(无标题)" },
                        color = TextPrimary,
                        fontWeight = FontWeight.SemiBold,
                    )
                    Spacer(Modifier.height(8.dp))
                    // A null or blank reason falls back to a fixed message; e.g. a reason of "  "
                    // shows the fallback rather than an empty line.
                    val reason = d.rejectReason?.takeIf { it.isNotBlank() }
                        ?: "未提供具体原因，请联系客服"
                    Text(reason, color = TextSecondary, fontSize = 13.sp)
                }
            },
        )
    }

    // Confirmation dialogs for the tile action overlay.
    MyWorksActionsHost(vm, state)
}

/**
 * Renders the confirmation dialogs for the tile action overlay.
 */
@Composable
fun MyWorksActionsHost(
    vm: MyWorksViewModel,
    state: MyWorksUiState,
) {
    // The three confirmations are independent nullable fields, and each one carries the video it
    // concerns; the confirm call gets the video captured here, not whichever tile is currently
    // selected.
    state.confirmOffline?.let { v ->
        AlertDialog(
            onDismissRequest = { vm.cancelOffline() },
            confirmButton = {
                TextButton(onClick = { vm.confirmOfflineNow(v) }, enabled = !state.operating) {
                    // The confirm and cancel buttons are both disabled while state.operating is
                    // true, so neither can be pressed again in that window.
                    Text("确认下架")
                }
            },
            dismissButton = {
                TextButton(onClick = { vm.cancelOffline() }, enabled = !state.operating) {
                    Text("取消")
                }
            },
            icon = { Icon(Icons.Outlined.Info, null, tint = Warning) },
            title = { Text("确定下架这个视频吗？") },
            text = {
                Column {
                    // Blank titles are replaced by a placeholder so the dialog always names
                    // something; every dialog here does the same substitution.
                    Text(
                        text = v.title.ifBlank { "(无标题)" },
                        color = TextPrimary,
                        fontWeight = FontWeight.SemiBold,
                    )
                    Spacer(Modifier.height(8.dp))
                    Text(
                        "下架后其它用户不可见，你可以在「我的作品」里随时重新上架。",
                        color = TextSecondary, fontSize = 13.sp,
                    )
                }
            },
        )
    }
    // Opened from the online pill, which WorkActionsOverlay shows only for status 4 tiles.
    state.confirmOnline?.let { v ->
        AlertDialog(
            onDismissRequest = { vm.cancelOnline() },
            confirmButton = {
                TextButton(onClick = { vm.confirmOnlineNow(v) }, enabled = !state.operating) {
                    Text("确认上架")
                }
            },
            dismissButton = {
                TextButton(onClick = { vm.cancelOnline() }, enabled = !state.operating) { Text("取消") }
            },
            icon = { Icon(Icons.Outlined.Info, null, tint = Success) },
            title = { Text("重新上架？") },
            text = {
                Column {
                    Text(
                        v.title.ifBlank { "(无标题)" },
                        color = TextPrimary, fontWeight = FontWeight.SemiBold,
                    )
                    Spacer(Modifier.height(8.dp))
                    Text("视频将重新对所有用户可见。", color = TextSecondary, fontSize = 13.sp)
                }
            },
        )
    }
    // Delete is offered for every status, so this dialog can also appear for pending, rejected or
    // transcoding videos; its confirm label is tinted Danger, unlike the other two dialogs.
    state.confirmDelete?.let { v ->
        AlertDialog(
            onDismissRequest = { vm.cancelDelete() },
            confirmButton = {
                TextButton(
                    onClick = { vm.confirmDelete(v) },
                    enabled = !state.operating,
                ) { Text("确认删除", color = Danger) }
            },
            dismissButton = {
                TextButton(onClick = { vm.cancelDelete() }, enabled = !state.operating) {
                    Text("取消")
                }
            },
            icon = { Icon(Icons.Outlined.Info, null, tint = Danger) },
            title = { Text("确定删除这个视频吗？") },
            text = {
                Column {
                    Text(
                        v.title.ifBlank { "(无标题)" },
                        color = TextPrimary, fontWeight = FontWeight.SemiBold,
                    )
                    Spacer(Modifier.height(8.dp))
                    Text(
                        "删除后视频文件 / 评论 / 弹幕 / 购买记录都会清理，无法恢复。",
                        color = TextSecondary, fontSize = 13.sp,
                    )
                }
            },
        )
    }
}

/**
 * Filled, rounded pill button used in the selected-tile action overlay.
 */
@Composable
fun WorkActionPill(
    text: String,
    container: Color,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    // RoundedCornerShape(50) means a 50 percent corner radius, so with the fixed 32dp height the
    // ends are full semicircles; clickable is on the Surface, so a tap anywhere on the pill
    // triggers it.
    Surface(
        modifier = modifier
            .height(32.dp)
            .clickable(onClick = onClick),
        shape = RoundedCornerShape(50),
        color = container,
        contentColor = Color.White,
        shadowElevation = 6.dp,
    ) {
        // The Box centres the label in the 32dp height, and the horizontal padding sets the pill's
        // minimum width when the caller's modifier doesn't fix one.
        Box(contentAlignment = Alignment.Center) {
            Text(
                text = text,
                modifier = Modifier.padding(horizontal = 18.dp),
                color = Color.White,
                fontSize = 13.sp,
                fontWeight = FontWeight.SemiBold,
            )
        }
    }
}

/**
 * Inline action overlay for a selected tile: a translucent black scrim drawn directly
 * on top of the cover, with centered pills (offline / online toggle gated on status;
 * delete always).
 */
@Composable
fun WorkActionsOverlay(
    status: Int,
    offlinedBy: String?,
    onAskOffline: () -> Unit,
    onAskOnline: () -> Unit,
    onAskDelete: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The scrim has no click handler of its own, so taps that miss a pill fall through to the
    // tile's combinedClickable, which routes them to onSelect.
    Box(
        modifier = modifier.background(Color.Black.copy(alpha = 0.65f)),
        contentAlignment = Alignment.TopStart,
    ) {
        // fillMaxWidth on the column lets the 0.78 fraction below resolve against the full tile
        // width; e.g. on a 120dp wide tile each pill is about 94dp wide.
        Column(
            // Center horizontally so both pills sit dead-center of the tile;
            // pick pill width as 78 % so they don't touch the tile edges.
            modifier = Modifier.align(Alignment.Center).fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = androidx.compose.ui.Alignment.CenterHorizontally,
        ) {
            // Lock-aware wording on the toggle:
            //   offlinedBy == "admin" → 上架 🔒
            //   otherwise             → 上架
            val pillModifier = Modifier.fillMaxWidth(0.78f)
            // Only show the offline / online toggle for status=2 (published)
            // and status=4 (offlined).
            when (status) {
                // Status 2 gets the offline pill and status 4 the online pill; any other status
                // gets neither, which leaves delete as the only action.
                2 -> WorkActionPill(
                    text = "下架",
                    container = Warning,
                    modifier = pillModifier,
                    onClick = onAskOffline,
                )
                // When offlinedBy equals "admin" the label gains a lock mark, but the click
                // handler is the same onAskOnline either way.
                4 -> WorkActionPill(
                    text = if (offlinedBy == "admin") "上架 🔒" else "上架",
                    container = Success,
                    modifier = pillModifier,
                    onClick = onAskOnline,
                )
            }
            // The delete pill is added after the toggle in every case, so the column holds one or
            // two pills spaced 16dp apart.
            WorkActionPill(
                text = "删除",
                container = Danger,
                modifier = pillModifier,
                onClick = onAskDelete,
            )
        }
    }
}

/**
 * Draws one grid cell. It only reads the VideoDto and reports intents through callbacks, so every
 * state change goes through the caller.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun WorkTile(
    video: VideoDto,
    selected: Boolean = false,
    // Tile-level tap intent:
    onRejectedClick: () -> Unit,
    onPlay: () -> Unit = {},
    // Long-press triggers the inline action overlay.
    onLongClick: () -> Unit = {},
    onSelect: () -> Unit = {},
    // Action callbacks fired from the inline overlay buttons:
    onAskOffline: () -> Unit = {},
    onAskOnline: () -> Unit = {},
    onAskDelete: () -> Unit = {},
) {
    // Status semantics:
    //  - status=1       待审核
    //  - status=2       已发布
    //  - status=3       已驳回 — tap to see the reason
    //  - status=4       已下架
    //  - transcode 1 / 3 → 转码中 / 转码失败
    val isRejected = video.status == 3
    // Only a published, transcoded video opens on tap.
    val isPlayable = video.status == 2 && video.transcodeStatus == 2
    // aspectRatio 0.75 makes each cell 3:4, e.g. 120dp wide gives 160dp tall; clip comes before
    // background and the click modifier, so both follow the rounded corners.
    Box(
        Modifier
            .padding(1.dp)
            .aspectRatio(0.75f)
            .clip(RoundedCornerShape(4.dp))
            .background(Surface)
            .combinedClickable(
                onClick = {
                    // While the action overlay is open, any tap goes to onSelect instead of
                    // the rejected / playable handlers underneath.
                    if (selected) {
                        // Checked first so an open overlay captures taps; otherwise a rejected
                        // tile would open its reason dialog while its action pills are showing.
                        onSelect()
                    } else if (isRejected) {
                        onRejectedClick()
                    } else if (isPlayable) {
                        // Tiles that are neither rejected nor playable, such as pending or
                        // still-transcoding ones, ignore a plain tap; only a long press acts on
                        // them.
                        onPlay()
                    }
                },
                onLongClick = onLongClick,
            ),
        contentAlignment = Alignment.TopStart,
    ) {
        // The cover image is skipped for rejected videos and failed transcodes even when a
        // coverUrl exists, so those tiles always show the FailureCover label instead.
        if (!video.coverUrl.isNullOrBlank() && video.transcodeStatus != 3 && video.status != 3) {
            AsyncImage(
                model = video.coverUrl,
                contentDescription = video.title,
                contentScale = ContentScale.Crop,
                modifier = Modifier.fillMaxSize(),
            )
        } else {
            // Failure / no-cover cell: muted image icon plus a status label.
            FailureCover(
                label = when {
                    // Conditions are checked in order, so a rejected video whose transcode also
                    // failed shows the rejected label; the last fallback covers, for example, a
                    // published video with no cover URL.
                    video.status == 3 -> "已驳回"
                    video.transcodeStatus == 3 -> "转码失败"
                    video.transcodeStatus == 1 -> "转码中…"
                    video.status == 1 -> "等待审核"
                    else -> "封面缺失"
                },
            )
        }

        // Status pill in top-left
        StatusBadge(video.status, video.transcodeStatus, Modifier.align(Alignment.TopStart).padding(4.dp))

        // Rejected-tile hint: a small chip pinned to the bottom-right of the cover.
        if (isRejected) {
            // The hint chip sits bottom-right and never meets the info strip, because the strip
            // needs status 2 and this chip needs status 3.
            Row(
                Modifier
                    .align(Alignment.BottomEnd)
                    .padding(6.dp)
                    .clip(RoundedCornerShape(10.dp))
                    .background(Color.Black.copy(alpha = 0.7f))
                    .padding(horizontal = 6.dp, vertical = 3.dp),
                verticalAlignment = androidx.compose.ui.Alignment.CenterVertically,
            ) {
                Icon(
                    Icons.Outlined.Info,
                    contentDescription = null,
                    tint = Danger,
                    modifier = Modifier.size(11.dp),
                )
                Spacer(Modifier.width(2.dp))
                Text("查看原因", color = Color.White, fontSize = 9.sp, fontWeight = FontWeight.Medium)
            }
        }

        // VIP / paid label in top-right (independent of status)
        if (video.isPremium == 1) {
            // Drawn whenever isPremium == 1, whatever the status, in the top-right corner so it
            // stays clear of the top-left StatusBadge; coinPrice is shown unformatted.
            Surface(
                modifier = Modifier.align(Alignment.TopEnd).padding(4.dp),
                shape = RoundedCornerShape(4.dp),
                color = VipGold,
            ) {
                Text(
                    "💰 ${video.coinPrice}",
                    color = Black,
                    fontSize = 9.sp,
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier.padding(horizontal = 4.dp, vertical = 1.dp),
                )
            }
        }

        // Bottom info strip — only for playable tiles (transcode ok).
        if (isPlayable) {
            // Translucent strip across the bottom of the cover; only playable tiles get it, and
            // they are the only tiles that show view and like counts.
            Surface(
                modifier = Modifier.align(Alignment.BottomStart).fillMaxWidth(),
                color = Color.Black.copy(alpha = 0.55f),
            ) {
                Column(Modifier.padding(horizontal = 6.dp, vertical = 4.dp)) {
                    // The takeIf plus elvis treats null and blank titles alike, and maxLines with
                    // Ellipsis keeps a long title to one line in a narrow cell.
                    Text(
                        video.title?.takeIf { it.isNotBlank() } ?: "(无标题)",
                        color = TextPrimary,
                        fontSize = 11.sp,
                        fontWeight = FontWeight.SemiBold,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                    Row(verticalAlignment = androidx.compose.ui.Alignment.CenterVertically) {
                        // Counts go through formatCount, e.g. 1234 views shows as 1.2k.
                        Text("▶ ${formatCount(video.viewCount)}", color = TextSecondary, fontSize = 9.sp)
                        Spacer(Modifier.width(8.dp))
                        Text("❤ ${formatCount(video.likeCount)}", color = TextSecondary, fontSize = 9.sp)
                    }
                }
            }
        }

        // Inline action overlay — drawn on top of the whole tile when this cell is selected.
        if (selected) {
            // Placed last in the Box so it draws above the cover, badges and strip;
            // matchParentSize sizes it to the tile without changing the tile's own measured size.
            WorkActionsOverlay(
                status = video.status,
                offlinedBy = video.offlinedBy,
                onAskOffline = onAskOffline,
                onAskOnline = onAskOnline,
                onAskDelete = onAskDelete,
                modifier = Modifier.matchParentSize(),
            )
        }
    }
}

/**
 * Placeholder cover that fills the tile with the Surface colour and shows a muted image icon above
 * the label chosen by WorkTile.
 */
@Composable private fun FailureCover(label: String) {
    Box(
        Modifier.fillMaxSize().background(Surface),
        contentAlignment = Alignment.Center,
    ) {
        Column(horizontalAlignment = androidx.compose.ui.Alignment.CenterHorizontally) {
            Icon(
                Icons.Outlined.Image,
                contentDescription = null,
                tint = TextMuted,
                modifier = Modifier.size(36.dp),
            )
            Spacer(Modifier.height(6.dp))
            Text(
                text = label,
                color = TextMuted,
                fontSize = 11.sp,
                fontWeight = FontWeight.Medium,
            )
        }
    }
}

/**
 * Status pill for the tile's top-left corner. transcodeStatus is checked before status, so a
 * published video that is still transcoding shows the transcoding badge. A published video with
 * any other transcode status shows no badge.
 */
@Composable
private fun StatusBadge(status: Int, transcodeStatus: Int, modifier: Modifier = Modifier) {
    // Transcoding-related states first
    val (label, color) = when {
        transcodeStatus == 1 -> "转码中" to VipGold
        transcodeStatus == 3 -> "转码失败" to Danger
        // status=2 (published) shows no badge in the grid.
        status == 2 -> return
        status == 1 -> "待审核" to VipGold
        status == 3 -> "已驳回" to Danger
        status == 4 -> "已下架" to TextMuted
        // Status values 5 and 6 reuse the transcoding labels and colours; any other value that
        // gets past the checks above shows the unknown label in TextMuted.
        status == 5 -> "转码中" to VipGold
        status == 6 -> "转码失败" to Danger
        else -> "未知" to TextMuted
    }
    // The dark translucent backing keeps the coloured label readable over any cover image.
    Surface(
        modifier = modifier,
        shape = RoundedCornerShape(4.dp),
        color = Color.Black.copy(alpha = 0.75f),
    ) {
        Text(
            label, color = color,
            fontSize = 10.sp, fontWeight = FontWeight.SemiBold,
            modifier = Modifier.padding(horizontal = 6.dp, vertical = 2.dp),
        )
    }
}

/**
 * Shortens counts for the small info strip: values below 1000 as they are, values below 10,000 in
 * thousands with one decimal, and larger values in units of 10,000 with a w suffix. For example,
 * 999 gives 999, 1234 gives 1.2k and 25000 gives 2.5w; a negative value takes the first branch and
 * prints as is.
 */
private fun formatCount(n: Long): String = when {
    n < 1000 -> "$n"
    n < 10_000 -> "%.1fk".format(n / 1000.0)
    else -> "%.1fw".format(n / 10000.0)
}
