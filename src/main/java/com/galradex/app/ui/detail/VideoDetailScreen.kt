/*
 * Shows one video full screen by reusing the feed's VideoPage, fed from VideoDetailViewModel's
 * state. The view model loads when videoId changes, and the state picks one of three bodies: the
 * page once a video exists, a spinner while loading, or else an error with a retry. Position,
 * duration, a refresh counter, the comment drawer flag and a toast message live in this
 * composable. Page callbacks go to the view model, which reports back through success and error
 * lambdas that mostly set the toast. A back button and the toast are drawn over every body, and
 * the comment drawer is placed outside the Box.
 */
package com.galradex.app.ui.detail

import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import com.galradex.app.ui.components.CommentDrawer
import com.galradex.app.ui.feed.VideoPage
import com.galradex.app.ui.navigation.Routes
import com.galradex.app.ui.theme.primary
import com.galradex.app.ui.theme.textPrimary
import kotlinx.coroutines.delay

/**
 * 单条视频详情（route video/{id}）：与信息流同一个视频页，外加返回键；评论抽屉、分享、购买与信息流一致。
 * videoId 为 0（路由参数缺失或非数字）时按视频不存在处理。
 */
@Composable
fun VideoDetailScreen(navController: NavController, videoId: Long, vm: VideoDetailViewModel = hiltViewModel()) {
    val state by vm.state.collectAsState()
    val context = LocalContext.current
    // It goes up by one after each successful purchase and is handed to VideoPage as refreshCount.
    var refreshCount by remember { mutableIntStateOf(0) }
    // Position and duration are remembered here, so they survive recomposition but reset when the
    // screen leaves composition; onPosition stores only values above 0, so a report of 0 keeps the
    // last position.
    var position by remember { mutableLongStateOf(0L) }
    var duration by remember { mutableLongStateOf(0L) }
    var commenting by remember { mutableStateOf(false) }
    var toast by remember { mutableStateOf<String?>(null) }

    // Keyed on videoId: a new id reloads, while recomposition with the same id does not.
    LaunchedEffect(videoId) { vm.load(videoId) }
    // Each new message restarts this effect, so the latest toast gets a full 2000 ms; if the same
    // text is set again within that time, the key does not change and the timer is not restarted.
    LaunchedEffect(toast) {
        if (toast != null) {
            delay(2000)
            toast = null
        }
    }

    Box(Modifier.fillMaxSize().background(Color.Black)) {
        val v = state.video
        when {
            // The video branch comes first, so once state.video is set the page shows even during
            // a later load. Follow passes an empty uuid when there is no author, while the profile
            // tap navigates only for a non-blank uuid.
            v != null -> VideoPage(
                video = v,
                isCurrent = true,
                liked = state.liked,
                collected = state.collected,
                following = state.isFollowing,
                onPlay = { vm.playToken(v.id) },
                onLike = { vm.toggleLike(v.id) },
                onCollect = { vm.toggleCollect(v.id) },
                onFollow = { vm.toggleFollow(v.author?.uuid.orEmpty()) },
                onProfile = {
                    v.author?.uuid?.takeIf { it.isNotBlank() }?.let { navController.navigate(Routes.authorProfile(it)) }
                },
                onComment = { commenting = true },
                onShare = {
                    vm.share(v.id, { text ->
                        val intent = Intent(Intent.ACTION_SEND).apply {
                            // A plain-text send intent carries the share text that the view model
                            // hands to the success lambda.
                            type = "text/plain"
                            putExtra(Intent.EXTRA_TEXT, text)
                        }
                        // The chooser lets the user pick a target app each time and is started
                        // from the LocalContext.
                        context.startActivity(Intent.createChooser(intent, "分享到"))
                    }, { msg -> toast = msg })
                },
                onPurchase = {
                    vm.purchase(v.id, { coins ->
                        toast = "解锁成功，余额 $coins 金币"
                        // After an unlock, the new coin balance is shown in the toast and the
                        // counter passed to VideoPage goes up by one.
                        refreshCount += 1
                    }, { msg -> toast = msg })
                },
                refreshCount = refreshCount,
                positionValue = position,
                onPosition = { if (it > 0) position = it },
                duration = duration,
                onDuration = { duration = it },
                onProgress = { 1f },
            )
            // The spinner shows only when there is no video yet and loading is true.
            state.loading -> CircularProgressIndicator(modifier = Modifier.align(Alignment.Center), color = primary)
            else -> Column(
                modifier = Modifier.align(Alignment.Center),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Falls back to the fixed message when error is null.
                Text(text = state.error ?: "加载失败", color = textPrimary)
                Spacer(Modifier.height(12.dp))
                // Retry calls load directly with the same videoId, outside the LaunchedEffect, so
                // it works even though the key has not changed.
                Button(onClick = { vm.load(videoId) }) { Text("重试") }
            }
        }
        // Drawn after the body, so it stays on top in the Box; statusBarsPadding keeps it below
        // the status bar.
        IconButton(
            onClick = { navController.popBackStack() },
            modifier = Modifier.align(Alignment.TopStart).statusBarsPadding(),
        ) {
            Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "返回", tint = Color.White)
        }
        // Drawn last, so the message covers the page and the back button until the effect above
        // clears it.
        toast?.let { msg ->
            Text(
                text = msg,
                color = Color.White,
                fontSize = 13.sp,
                modifier = Modifier
                    .align(Alignment.Center)
                    .clip(RoundedCornerShape(8.dp))
                    .background(Color(0xCC000000))
                    .padding(horizontal = 16.dp, vertical = 10.dp),
            )
        }
    }

    // Read again here because the earlier v exists only inside the Box lambda.
    val v = state.video
    if (commenting && v != null) {
        // The drawer opens only while commenting is true and a video exists. It starts from
        // commentCount converted to Int, and a sent or deleted comment moves the count by +1 or -1
        // through bumpComment.
        CommentDrawer(
            videoId = v.id,
            initialCount = v.commentCount.toInt(),
            onDismiss = { commenting = false },
            onSent = { vm.bumpComment(1) },
            onCommentDeleted = { vm.bumpComment(-1) },
        )
    }
}
