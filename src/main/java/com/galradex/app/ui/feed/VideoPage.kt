/*
 * Plays one video per feed page with its own ExoPlayer, and draws the cover, danmaku layer,
 * caption, action rail, progress bar, danmaku input and paywall over it. The player and the
 * per-play flags are remembered under video.id and refreshCount, so a new refreshCount discards
 * them and builds a fresh player, while the DisposableEffects tear the old one down in reverse
 * order. Loading runs once per player: onPlay yields a token whose URL and preview flag set the
 * media item, repeat mode and start position. While the page is current, a polling loop copies the
 * player position into positionMs, which feeds the danmaku layer, the progress bar and the danmaku
 * send time, and reports the duration upward. Listener objects receive the state holders for the
 * first frame, the slow-load hint, the paywall and the resize mode.
 */
package com.galradex.app.ui.feed

import android.widget.Toast
import androidx.compose.foundation.background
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import coil3.compose.AsyncImage
import com.galradex.app.data.api.PlayTokenResp
import com.galradex.app.data.api.VideoDto
import com.galradex.app.ui.components.ActionRail
import com.galradex.app.ui.components.DanmakuLayer
import com.galradex.app.ui.components.DanmakuViewModel
import com.galradex.app.ui.theme.primary
import com.galradex.app.ui.theme.textMuted
import com.galradex.app.ui.theme.textSecondary
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * 一条视频的整页：每页一个 ExoPlayer（视频 id 或 refreshCount 变化时重建），播放地址来自播放 token；
 * 首帧前显示封面；右侧互动轨、弹幕层；试看结束后的付费墙。
 *
 * - 完整版：从 [positionValue] 续播并循环；试看：从头播放、不循环，播完（STATE_ENDED）出付费墙。
 * - 只有 [isCurrent] 的页自动播放。
 */
@Composable
fun VideoPage(
    video: VideoDto,
    isCurrent: Boolean,
    liked: Boolean,
    collected: Boolean,
    following: Boolean,
    onPlay: suspend () -> PlayTokenResp?,
    onLike: () -> Unit,
    onCollect: () -> Unit,
    onFollow: () -> Unit,
    onProfile: () -> Unit,
    onComment: () -> Unit,
    onShare: () -> Unit,
    onPurchase: () -> Unit,
    refreshCount: Int,
    positionValue: Long,
    onPosition: (Long) -> Unit,
    duration: Long,
    onDuration: (Long) -> Unit,
    onProgress: () -> Float,
) {
    // Used to build the player and to show Toasts.
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    // This flag and the three below reset on every rebuild, so after a refresh the cover shows
    // again until the new player renders a first frame.
    val playToken = remember(video.id, refreshCount) { mutableStateOf<PlayTokenResp?>(null) }
    val showPaywall = remember(video.id, refreshCount) { mutableStateOf(false) }
    val paywallDismissed = remember(video.id, refreshCount) { mutableStateOf(false) }
    val firstFrameRendered = remember(video.id, refreshCount) { mutableStateOf(false) }
    // Keyed only on video.id, so refreshing the same video keeps the hint flag; resizeMode below
    // behaves the same way, starting at FIT until the size listener changes it.
    val slowHintShown = remember(video.id) { mutableStateOf(false) }
    val resizeMode = remember(video.id) { mutableIntStateOf(AspectRatioFrameLayout.RESIZE_MODE_FIT) }
    var purchasing by remember(video.id, refreshCount) { mutableStateOf(false) }
    // Initialised from positionValue only when this video first composes; later changes to
    // positionValue do not reset it.
    var positionMs by remember(video.id) { mutableLongStateOf(positionValue) }
    var showDanmakuInput by remember(video.id) { mutableStateOf(false) }
    // The lifecycle observer is created once per player, so it reads isCurrent through this holder
    // to get the latest value rather than the one captured at creation.
    val current by rememberUpdatedState(isCurrent)
    // 每条视频一个弹幕 ViewModel，相邻页的 stop() 不会打断当前页的加载
    val danmakuVm: DanmakuViewModel = hiltViewModel(key = "danmaku-${video.id}")

    // One player per (video.id, refreshCount); every effect below is keyed on it and restarts with
    // it.
    val player = remember(video.id, refreshCount) { ExoPlayer.Builder(context).build() }
    // 先注册的后释放：其余监听器都摘掉之后，才上报位置并 release 播放器
    DisposableEffect(player) { PlaybackPositionDisposable(player, onPosition, playToken) }
    DisposableEffect(player) {
        val listener = VideoPageListener(firstFrameRendered, context, slowHintShown)
        player.addListener(listener)
        // The listener is added here and the returned disposable is built from the same player and
        // listener, so a rebuilt player gets its own listeners.
        PlayerListenerDisposable(player, listener)
    }
    DisposableEffect(player) {
        // Receives both paywall flags, which the paywall buttons below also write.
        val listener = PlaybackPaywallListener(player, playToken, showPaywall, paywallDismissed)
        player.addListener(listener)
        SecondPlayerListenerDisposable(player, listener)
    }
    DisposableEffect(player) {
        // Writes resizeMode, which the AndroidView update block applies to the PlayerView.
        val listener = VideoSizeListener(resizeMode)
        player.addListener(listener)
        ThirdPlayerListenerDisposable(player, listener)
    }
    // 退到后台暂停，回到前台时当前页继续（付费墙显示时不继续）
    DisposableEffect(lifecycleOwner, player) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_PAUSE) player.pause()
            // ON_PAUSE pauses every page, current or not, but ON_RESUME resumes only the current
            // page and only while no paywall is showing.
            if (event == Lifecycle.Event.ON_RESUME && current && !showPaywall.value) player.play()
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        LifecycleObserverDisposable(lifecycleOwner, observer)
    }

    // 拿播放 token 后装载：试看不循环、不续播；完整版循环并跳到上次的位置（播放器只在主线程上调用）
    LaunchedEffect(player) {
        // A null token or a thrown error ends loading quietly, leaving the page on its cover with
        // no media.
        val token = runCatching { onPlay() }.getOrNull() ?: return@LaunchedEffect
        withContext(Dispatchers.Main.immediate) {
            // The token is stored before preparing, so the paywall listener and the price label
            // can see it.
            playToken.value = token
            player.setMediaItem(MediaItem.fromUri(token.playUrl))
            player.repeatMode = if (token.isPreview) Player.REPEAT_MODE_OFF else Player.REPEAT_MODE_ONE
            // Only a full version with a saved position above 0 seeks, using the positionValue
            // seen when this effect started; previews always start from 0.
            if (!token.isPreview && positionValue > 0) player.seekTo(positionValue)
            // Called last, after the item, repeat mode and seek are set.
            player.prepare()
        }
    }
    // Restarts on each isCurrent change; the captured isCurrent is fixed within a run, so the loop
    // runs until the key change cancels it.
    LaunchedEffect(player, isCurrent) {
        withContext(Dispatchers.Main.immediate) {
            // Pages that are not current stay prepared but paused, and a visible paywall also
            // keeps playback off.
            player.playWhenReady = isCurrent && !showPaywall.value
            // 当前页每 250ms 读一次进度，供弹幕与进度条使用；时长一有就记下
            while (isCurrent) {
                positionMs = player.currentPosition
                // The > 0 check skips an unknown duration, and a value is reported only when it
                // differs from the one passed in, e.g. 15000 is sent once and then comes back as
                // duration.
                if (player.duration > 0 && player.duration != duration) onDuration(player.duration)
                delay(250)
            }
        }
    }
    // 「处理中…」只保持一小段：购买结果由调用方以提示告知，成功时页面会整页重建
    LaunchedEffect(purchasing) {
        // The button unlocks after 1500 ms whether or not onPurchase has produced a result.
        if (purchasing) {
            delay(1500)
            purchasing = false
        }
    }

    Box(Modifier.fillMaxSize().background(Color.Black)) {
        // factory creates the PlayerView once, while update attaches the current player after a
        // rebuild and applies resizeMode changes.
        AndroidView(
            factory = { ctx -> PlayerView(ctx).apply { useController = false } },
            update = { view ->
                view.player = player
                view.resizeMode = resizeMode.intValue
            },
            modifier = Modifier.fillMaxSize(),
        )
        // The cover stays on top until the first-frame flag is set.
        if (!firstFrameRendered.value) {
            AsyncImage(
                model = video.coverUrl,
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
            )
        }

        // 拖动翻页时叠加层随进度淡出
        Box(Modifier.fillMaxSize().graphicsLayer { alpha = onProgress() }) {
            DanmakuLayer(
                videoId = video.id,
                currentTimeMs = positionMs,
                isActive = isCurrent,
                modifier = Modifier.fillMaxWidth().padding(top = 96.dp),
                model = danmakuVm,
            )
            // The 84 dp end padding keeps the caption clear of the action rail.
            Column(
                modifier = Modifier
                    .align(Alignment.BottomStart)
                    .padding(start = 14.dp, end = 84.dp, bottom = 24.dp),
            ) {
                // With no author, this shows a bare "@".
                Text(
                    text = "@${video.author?.nickname.orEmpty()}",
                    color = Color.White,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold,
                    modifier = Modifier.clickable(onClick = onProfile),
                )
                Spacer(Modifier.height(6.dp))
                Text(text = video.title, color = Color.White, fontSize = 14.sp, maxLines = 2)
            }
            // The follow button is hidden when the author is null, and the counts are narrowed to
            // Int.
            ActionRail(
                authorAvatar = video.author?.avatarUrl.orEmpty(),
                isFollowed = following,
                showFollow = video.author != null,
                isLiked = liked,
                isCollected = collected,
                likeCount = video.likeCount.toInt(),
                commentCount = video.commentCount.toInt(),
                collectCount = video.collectCount.toInt(),
                shareCount = video.shareCount.toInt(),
                onAvatar = onProfile,
                onFollow = onFollow,
                onLike = onLike,
                onComment = onComment,
                onCollect = onCollect,
                onShare = onShare,
                onDanmaku = { showDanmakuInput = !showDanmakuInput },
                modifier = Modifier.align(Alignment.BottomEnd),
            )
            // The player-reported duration wins over video.durationMs: with duration 0, durationMs
            // 30000 and position 7500, progress is 0.25; if both are 0 or less, no bar is drawn.
            val total = if (duration > 0) duration else video.durationMs.toLong()
            if (total > 0) {
                LinearProgressIndicator(
                    progress = { (positionMs.toFloat() / total).coerceIn(0f, 1f) },
                    modifier = Modifier.align(Alignment.BottomCenter).fillMaxWidth().height(2.dp),
                    color = Color.White,
                    trackColor = Color.White.copy(alpha = 0.2f),
                )
            }
        }

        if (showDanmakuInput) {
            // The current positionMs becomes the danmaku time; the third argument closes the
            // input, and the trailing lambda shows its message as a Toast.
            DanmakuInput(
                onSend = { text ->
                    danmakuVm.send(text, positionMs, { showDanmakuInput = false }) { msg ->
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
                    }
                },
                modifier = Modifier.align(Alignment.BottomCenter),
            )
        }

        // 付费墙：试看播完后出现
        if (showPaywall.value) {
            // The translucent overlay covers the player and the whole overlay stack.
            Column(
                modifier = Modifier.fillMaxSize().background(Color(0xCC000000)),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text("试看结束", color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.SemiBold)
                Spacer(Modifier.height(8.dp))
                Text("解锁后观看完整视频", color = textSecondary, fontSize = 13.sp)
                Spacer(Modifier.height(20.dp))
                // purchasing is set before onPurchase runs, so the button disables at once.
                Button(
                    onClick = {
                        purchasing = true
                        onPurchase()
                    },
                    enabled = !purchasing,
                    colors = ButtonDefaults.buttonColors(containerColor = primary),
                ) {
                    // The token's price is used when a token exists; otherwise video.coinPrice is
                    // shown.
                    PaywallButtonLabel(purchasing, playToken.value?.coinPrice ?: video.coinPrice)(this)
                }
                // Hiding the paywall lets a later ON_RESUME or isCurrent change start playback,
                // since both check showPaywall.
                TextButton(onClick = {
                    paywallDismissed.value = true
                    showPaywall.value = false
                }) {
                    Text("稍后再说", color = textMuted, fontSize = 13.sp)
                }
            }
        }
    }
}

/** 弹幕输入条：输入框 + 发送；空白内容不发送。 */
@Composable
private fun DanmakuInput(onSend: (String) -> Unit, modifier: Modifier = Modifier) {
    // Local to the input, so the text is lost whenever the input bar hides.
    var text by remember { mutableStateOf("") }
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(Color(0xE6000000))
            .padding(horizontal = 12.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            modifier = Modifier
                .weight(1f)
                .clip(RoundedCornerShape(18.dp))
                .background(Color.White.copy(alpha = 0.15f))
                .padding(horizontal = 12.dp, vertical = 9.dp),
        ) {
            // Only an empty field shows the hint; whitespace hides it, yet sending stays disabled.
            if (text.isEmpty()) Text("发个弹幕吧", color = textMuted, fontSize = 14.sp)
            BasicTextField(
                value = text,
                onValueChange = { text = it },
                singleLine = true,
                textStyle = TextStyle(color = Color.White, fontSize = 14.sp),
                cursorBrush = SolidColor(primary),
                modifier = Modifier.fillMaxWidth(),
            )
        }
        // Sending is disabled for blank text; the text is passed untrimmed and is not cleared
        // here.
        Text(
            text = "发送",
            color = if (text.isBlank()) textMuted else primary,
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium,
            modifier = Modifier
                .clickable(enabled = text.isNotBlank()) { onSend(text) }
                .padding(horizontal = 10.dp, vertical = 6.dp),
        )
    }
}

/** 网络超时 / 连不上这类错误算作「加载缓慢」。 */
fun isVideoLoadSlowError(e: PlaybackException): Boolean =
    e.errorCode == PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT ||
        e.errorCode == PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED ||
        e.errorCode == PlaybackException.ERROR_CODE_TIMEOUT
