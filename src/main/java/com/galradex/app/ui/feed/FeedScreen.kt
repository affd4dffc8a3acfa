/*
 * Hosts the home feed: a two-page horizontal pager for the Follow and Recommend tabs, whose pages
 * are drawn by FeedTabPageContent, wrapped in pull-to-refresh, with tab labels on top, a
 * short-lived purchase message in the centre and a comment drawer. List data comes only from
 * FeedViewModel's state, and effects tie pager positions back to it: a settled tab page switches
 * the tab, nearing the list's end loads more, and FeedRefreshSignal is collected through
 * PagerResetCollector. Per-id maps, the video being commented and the message text live here as
 * remembered state and are handed to the tab content.
 */
package com.galradex.app.ui.feed

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import com.galradex.app.data.api.VideoDto
import com.galradex.app.ui.components.CommentDrawer
import com.galradex.app.ui.theme.textSecondary
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/** 底栏（NavigationBar，80dp）占的高度：AppNavigation 不把 Scaffold 的内边距交给页面，由本页自己让出。 */
private val BottomBarSpace = 80.dp

/**
 * 首页信息流：外层横向分页是「关注 / 推荐」两个 tab（默认推荐），内层竖向分页逐条播放视频和广告。
 * 下拉刷新、底栏重复点击（FeedRefreshSignal）和出错后的重试都重新加载当前 tab；翻到倒数第二条时加载下一页。
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun FeedScreen(navController: NavController, vm: FeedViewModel = hiltViewModel()) {
    // Kept as a State rather than a delegated value, so lambdas such as the page count and
    // FeedTabPageContent read the latest items when they run.
    val feedState = vm.state.collectAsState()
    val context = LocalContext.current
    // Snapshot maps keyed by Long ids: they survive recomposition, and writes made by the tab
    // content recompose any reader.
    val refreshKeys = remember { mutableStateMapOf<Long, Int>() }
    val positionCache = remember { mutableStateMapOf<Long, Long>() }
    val commentingVideo = remember { mutableStateOf<VideoDto?>(null) }
    val purchaseToast = remember { mutableStateOf<String?>(null) }
    // The count lambda reads the current list size, so the vertical pager grows as loadMore
    // appends items.
    val pagerState = rememberPagerState { feedState.value.items.size }
    // Page 0 is 关注 and page 1 is 推荐, matching the label order below, so starting at 1 opens the
    // Recommend tab.
    val tabPagerState = rememberPagerState(initialPage = 1) { 2 }
    val scope = rememberCoroutineScope()

    LaunchedEffect(pagerState) { FeedRefreshSignal.signal.collect(PagerResetCollector(pagerState, vm)) }
    LaunchedEffect(Unit) {
        // Every change of the view model's refreshing flag is pushed to
        // FeedRefreshSignal.setRefreshing.
        snapshotFlow { feedState.value.refreshing }.collect { FeedRefreshSignal.setRefreshing(it) }
    }
    LaunchedEffect(tabPagerState) {
        // settledPage changes only after a swipe comes to rest, so a drag that springs back
        // switches nothing; the first emission, page 1, also calls switchTab(Recommend) at start.
        snapshotFlow { tabPagerState.settledPage }.collect { page ->
            vm.switchTab(if (page == 0) FeedTab.Follow else FeedTab.Recommend)
        }
    }
    LaunchedEffect(pagerState) {
        // Pairing page and size re-checks on either change, and equal pairs are not emitted again:
        // with 10 items, page 8 gives 8 >= 8 and calls loadMore while page 7 does not, and an
        // empty list never does.
        snapshotFlow { pagerState.currentPage to feedState.value.items.size }.collect { (page, size) ->
            if (size > 0 && page >= size - 2) vm.loadMore()
        }
    }
    // Keyed on the text, so a different message restarts the two-second timer before the message
    // is cleared and its box hides.
    LaunchedEffect(purchaseToast.value) {
        if (purchaseToast.value != null) {
            delay(2000)
            purchaseToast.value = null
        }
    }

    // Remembered on vm and pagerState so the same content object is reused; it holds State
    // handles, not values, and so still sees fresh data.
    val tabContent = remember(vm, pagerState) {
        FeedTabPageContent(feedState, vm, pagerState, navController, context, refreshKeys, positionCache,
            commentingVideo, purchaseToast)
    }
    Box(
        Modifier
            .fillMaxSize()
            .background(Color.Black)
            .navigationBarsPadding()
            .padding(bottom = BottomBarSpace),
    ) {
        // The indicator shows only when items exist, so a refresh of an empty list shows no
        // spinner here.
        PullToRefreshBox(
            isRefreshing = feedState.value.refreshing && feedState.value.items.isNotEmpty(),
            onRefresh = { vm.refresh() },
            modifier = Modifier.fillMaxSize(),
        ) {
            HorizontalPager(state = tabPagerState, modifier = Modifier.fillMaxSize()) { page ->
                tabContent(this, page)
            }
        }
        Row(
            modifier = Modifier.align(Alignment.TopCenter).statusBarsPadding().padding(top = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(24.dp),
        ) {
            listOf("关注", "推荐").forEachIndexed { page, label ->
                val selected = tabPagerState.currentPage == page
                Text(
                    text = label,
                    color = if (selected) Color.White else textSecondary,
                    fontSize = if (selected) 17.sp else 16.sp,
                    fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Normal,
                    modifier = Modifier.clickable { scope.launch { tabPagerState.animateScrollToPage(page) } },
                )
            }
        }
        if (purchaseToast.value != null) {
            Box(
                Modifier
                    .align(Alignment.Center)
                    .clip(RoundedCornerShape(8.dp))
                    .background(Color(0xCC000000)),
            ) {
                // PurchaseToastContent returns a composable lambda that is invoked at once.
                PurchaseToastContent(purchaseToast)()
            }
        }
    }

    // The drawer stays open while a video is set, and sending or deleting a comment moves that
    // video's count by ±1 in the view model without a reload.
    commentingVideo.value?.let { v ->
        CommentDrawer(
            videoId = v.id,
            initialCount = v.commentCount.toInt(),
            onDismiss = { commentingVideo.value = null },
            onSent = { vm.bumpCommentCount(v.id, 1) },
            onCommentDeleted = { vm.bumpCommentCount(v.id, -1) },
        )
    }
}
