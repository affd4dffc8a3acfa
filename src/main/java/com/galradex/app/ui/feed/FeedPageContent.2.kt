package com.galradex.app.ui.feed

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.VerticalPager
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.galradex.app.data.api.VideoDto
import com.galradex.app.ui.theme.primary
import com.galradex.app.ui.theme.textMuted
import com.galradex.app.ui.theme.textPrimary

/**
 * Renders one page of the outer tab pager. State objects are passed in so that the position cache,
 * refresh keys, comment target and toast outlive each page's composition.
 */
internal class FeedPageContent(
    private val feedState: State<FeedUiState>,
    private val feedModel: FeedViewModel,
    private val pagerState: PagerState,
    private val navController: NavController,
    private val appContext: Context,
    private val refreshKeys: SnapshotStateMap<Long, Int>,
    private val positionCache: SnapshotStateMap<Long, Long>,
    private val commentingVideo: MutableState<VideoDto?>,
    private val purchaseToast: MutableState<String?>,
) {

    @Composable
    operator fun invoke(
        pagerScope: PagerScope,
        page: Int,
    ) {
        // Page 0 is always Follow. Every other page index maps to Recommend.
        val tab = if (page == 0) FeedTab.Follow else FeedTab.Recommend
        // A tab page that is not the selected tab only shows a black placeholder
        if (feedState.value.tab != tab) {
            Box(Modifier.fillMaxSize().background(Color.Black))
            return
        }
        Box(Modifier.fillMaxSize()) {
            val isEmpty = feedState.value.items.isEmpty()
            val isLoading = feedState.value.loading
            // The spinner only shows while nothing is loaded yet. A refresh with items present
            // keeps the pager visible.
            if (isEmpty && isLoading) {
                CircularProgressIndicator(
                    modifier = Modifier.align(Alignment.Center),
                    color = primary,
                )
            } else if (!isEmpty || feedState.value.error == null) {
                if (isEmpty) {
                    val text = if (tab == FeedTab.Follow) {
                        "还没有关注任何作者"
                    } else {
                        "暂无视频，先在后台上传几条吧"
                    }
                    Text(
                        text = text,
                        modifier = Modifier.align(Alignment.Center),
                        color = textMuted,
                    )
                } else {
                    Box(Modifier.fillMaxSize()) {
                        // The inner pager reads the shared pagerState, so the page index survives
                        // tab recomposition. beyondViewportPageCount = 1 composes one neighbour
                        // each way, so the next video is ready before the swipe.
                        VerticalPager(
                            state = this@FeedPageContent.pagerState,
                            modifier = Modifier.fillMaxSize(),
                            beyondViewportPageCount = 1,
                        ) { index: Int ->
                            val video = feedState.value.items[index]
                            // A bought video is never treated as a preview, even if isPreview is
                            // still true.
                            val isPreview = if (!video.inBuyHistory) video.isPreview else false
                            // Only the current page autoplays. Neighbours kept composed by the
                            // pager stay paused. Changing the refresh key for a video id makes its
                            // page rebuild. A missing key counts as 0, and a missing cached
                            // position is passed as null.
                            VideoPage(
                                paywalled = isPreview,
                                buyHistory = video.inBuyHistory,
                                shortDramaTotal = video.shortDramaTotal,
                                video = video,
                                autoPlay = if (index != this@FeedPageContent.pagerState.currentPage) false else true,
                                refreshKey = this@FeedPageContent.refreshKeys.getOrDefault(video.id, 0),
                                modifier = Modifier.fillMaxSize(),
                                savePosMs = { id: Long, posMs: Long ->
                                    this@FeedPageContent.positionCache.put(
                                        id,
                                        posMs,
                                    )
                                },
                                initialPosMs = this@FeedPageContent.positionCache.get(video.id),
                                onComment = { vid: VideoDto ->
                                    this@FeedPageContent.commentingVideo.value = vid
                                },
                                onAdminEdit = if (!this@FeedPageContent.feedModel.isAdmin()) null else { ep, shortDramaId ->
                                    prefetchVideoEdit(
                                        this@FeedPageContent.navController,
                                        this@FeedPageContent.appContext,
                                        video.id,
                                        ep,
                                        shortDramaId,
                                    )
                                },
                                onOpenShortDrama = { movieId: Long, episodeNo: Int ->
                                    launchOpenShortDrama(
                                        movieId,
                                        episodeNo,
                                        this@FeedPageContent.appContext,
                                        this@FeedPageContent.navController,
                                    )
                                },
                                onPurchaseOk = { videoId: Long ->
                                    markShortDramaUnlockedLocally(
                                        this@FeedPageContent.feedModel,
                                        videoId,
                                    )
                                    invalidateFeedAfterPurchase(
                                        videoId,
                                        this@FeedPageContent.refreshKeys,
                                        this@FeedPageContent.commentingVideo,
                                        this@FeedPageContent.pagerState,
                                    )
                                },
                                onPurchaseError = { msg: String ->
                                    showPurchaseFailFeedback(
                                        msg,
                                        this@FeedPageContent.purchaseToast,
                                    )
                                },
                            )
                        }
                    }
                }
            } else {
                Column(
                    modifier = Modifier.align(Alignment.Center),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // Falls back to a generic label if no error text is set.
                    val text = feedState.value.error ?: "加载失败"
                    Text(
                        text = text,
                        color = textPrimary,
                    )
                    Spacer(
                        modifier = Modifier.height(12.dp),
                    )
                    val retry = feedModel
                    // Remembered per view model instance, so recompositions reuse the same click
                    // lambda.
                    val onRetry: () -> Unit = remember(retry) { { retry.refresh() } }
                    Button(
                        onClick = onRetry,
                    ) {
                        Text("重试")
                    }
                }
            }
        }
    }
}
