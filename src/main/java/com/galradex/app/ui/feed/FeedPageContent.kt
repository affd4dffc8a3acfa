/*
 * Shows the feed's two top-level tab pages and, inside the selected tab, a vertical pager of ad
 * and video pages. FeedTabPageContent maps the outer page index to a tab. It then shows a spinner,
 * empty text, an error with retry, or the inner pager, whose pages are drawn by one remembered
 * FeedPageContent. FeedPageContent reads the item for each index from the shared feed state and
 * builds cached callbacks that forward to FeedViewModel, the nav controller or the shared mutable
 * states. The refreshKeys and positionCache maps are keyed by video id and carry a per-video
 * reload counter and the last playback position across recompositions.
 */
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
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.cache
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.galradex.app.data.api.PlayTokenResp
import com.galradex.app.data.api.VideoDto
import com.galradex.app.ui.navigation.Routes
import com.galradex.app.ui.theme.primary
import com.galradex.app.ui.theme.textMuted
import com.galradex.app.ui.theme.textPrimary

// Content of one pager page: an ad page or a video page for the item at the given index.
internal class FeedPageContent(
  private val pagerState: androidx.compose.foundation.pager.PagerState,
  private val vm: FeedViewModel,
  private val navController: androidx.navigation.NavController,
  private val context: Context,
  private val refreshKeys: androidx.compose.runtime.snapshots.SnapshotStateMap<Long, Int>,
  private val positionCache: androidx.compose.runtime.snapshots.SnapshotStateMap<Long, Long>,
  private val feedState: State<FeedUiState>,
  private val commentingVideo: MutableState<VideoDto?>,
  private val purchaseToast: MutableState<String?>
) : Function4<androidx.compose.foundation.pager.PagerScope, Int, Composer, Int, Unit> {
  /**
   * The pager calls this once per composed page index; the changed mask is used only for the trace
   * event.
   */
  override operator fun invoke(
    pagerScope: androidx.compose.foundation.pager.PagerScope, page: Int, composer: Composer,
    changed: Int
  ) {
    // Tracing runs only while a trace is recording, and this start is matched by the end call
    // after the when block.
    if (isTraceInProgress()) {
      traceEventStart(1361549622, changed, -1, "com.galradex.app.ui.feed.FeedScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (FeedScreen.kt:180)")
    }
    // The page must be a valid index into the current items. Reading the State value here makes
    // the page recompose when the feed state changes.
    val item = feedState.value.items[page]
    // Only the settled page is current; the neighbour pages kept alive by beyondViewportPageCount
    // get false.
    val isCurrent = pagerState.currentPage == page
    when (item) {
      is FeedItem.AdItem -> {
        // Each branch has its own group, so a page that switches between ad and video replaces its
        // slots instead of reusing the other branch's cached values.
        composer.startReplaceGroup(1603312021)
        val ad = item.ad
        composer.startReplaceGroup(1603316502)
        // cache keeps the same lambda across recompositions until vm or the item changes, so
        // AdPage receives a stable callback.
        val onAdView: () -> Unit = composer.cache(composer.changedInstance(vm) or composer.changed(item)) { { vm.reportAdView(item.ad.id) } }
        composer.endReplaceGroup()
        composer.startReplaceGroup(1603318903)
        val onAdClick: () -> Unit = composer.cache(composer.changedInstance(vm) or composer.changed(item)) { { vm.reportAdClick(item.ad.id) } }
        composer.endReplaceGroup()
        composeIn(composer) { AdPage(ad, isCurrent, onAdView, onAdClick) }
        composer.endReplaceGroup()
      }
      is FeedItem.VideoItem -> {
        composer.startReplaceGroup(-1836474208)
        val video = item.video
        val liked = video.isLiked
        val collected = video.isCollected
        // A video without an author yields an empty uuid and not-following; the follow and profile
        // callbacks below do nothing for a blank uuid.
        val authorUuid = video.author?.uuid.orEmpty()
        val following = video.author?.isFollowing ?: false
        composer.startReplaceGroup(1603347892)
        // Suspend callback the page can await for a play token; the declared result may be null.
        val onPlay: suspend () -> PlayTokenResp? = composer.cache(composer.changedInstance(vm) or composer.changed(video)) {
          suspend {
            vm.getPlayToken(video.id)
          }
        }
        composer.endReplaceGroup()
        composer.startReplaceGroup(1603350322)
        val onLike: () -> Unit = composer.cache(composer.changedInstance(vm) or composer.changed(video)) { { vm.toggleLike(video.id) } }
        composer.endReplaceGroup()
        composer.startReplaceGroup(1603352789)
        val onCollect: () -> Unit = composer.cache(composer.changedInstance(vm) or composer.changed(video)) { { vm.toggleCollect(video.id) } }
        composer.endReplaceGroup()
        composer.startReplaceGroup(1603355510)
        // Keyed on the author uuid rather than the video, so another video by the same author
        // reuses this lambda; the completion callback given to toggleFollow is empty.
        val onFollow: () -> Unit = composer.cache(composer.changed(authorUuid) or composer.changedInstance(vm)) { {
          if (authorUuid.isNotBlank()) vm.toggleFollow(authorUuid) { }
        } }
        composer.endReplaceGroup()
        composer.startReplaceGroup(1603364259)
        val onProfile: () -> Unit = composer.cache(
            composer.changed(video) or composer.changedInstance(navController)
        ) { {
          // Navigation happens only when the author exists and has a non-blank uuid.
          video.author?.uuid?.takeIf { it.isNotBlank() }?.let { navController.navigate(Routes.authorProfile(it)) }
        } }
        composer.endReplaceGroup()
        composer.startReplaceGroup(1603374194)
        // Opening comments only sets the shared commentingVideo state; whoever observes it shows
        // the comment UI.
        val onComment: () -> Unit = composer.cache(composer.changed(video)) { { commentingVideo.value = video } }
        composer.endReplaceGroup()
        composer.startReplaceGroup(1603377376)
        val onShare: () -> Unit = composer.cache(composer.changedInstance(vm) or composer.changed(video) or composer.changedInstance(context)) { {
          // On success a plain-text ACTION_SEND intent with the returned text goes through a
          // chooser, and the callback's second argument is ignored; a failure message goes to
          // purchaseToast.
          vm.share(video.id, { text, _ ->
            val intent = android.content.Intent(android.content.Intent.ACTION_SEND).apply {
              type = "text/plain"
              putExtra(android.content.Intent.EXTRA_TEXT, text)
            }
            context.startActivity(android.content.Intent.createChooser(intent, "分享到"))
          }, { msg -> purchaseToast.value = msg })
        } }
        composer.endReplaceGroup()
        composer.startReplaceGroup(1603404690)
        val onPurchase: () -> Unit = composer.cache(composer.changedInstance(vm) or composer.changed(video)) { {
          // On success the balance message is shown and the video's refresh counter is bumped,
          // e.g. absent becomes 1 and 1 becomes 2, which changes refreshCount below and recomposes
          // VideoPage with it.
          vm.purchaseVideo(video.id, { coins ->
            purchaseToast.value = "解锁成功，余额 $coins 金币"
            refreshKeys[video.id] = (refreshKeys[video.id] ?: 0) + 1
          }, { msg -> purchaseToast.value = msg })
        } }
        composer.endReplaceGroup()
        // Both maps are snapshot state, so reading them here recomposes the page when an entry
        // changes; a missing id gives 0.
        val refreshCount = refreshKeys[video.id] ?: 0
        val positionValue = positionCache[video.id] ?: 0L
        composer.startReplaceGroup(1603430552)
        // Only positive positions are stored, so a report of 0 (for example 15000 saved, then 0
        // reported) leaves 15000 in the cache.
        val onPosition: (Long) -> Unit = composer.cache(composer.changed(video)) { { pos: Long ->
          if (pos > 0) {
            positionCache[video.id] = pos
          }
        } }
        composer.endReplaceGroup()
        // The duration comes from the view model on each composition, and onDuration writes new
        // values back to it.
        val duration = vm.getDuration(video.id)
        composer.startReplaceGroup(1603439005)
        val onDuration: (Long) -> Unit = composer.cache(composer.changedInstance(vm) or composer.changed(video)) { { dur: Long ->
          vm.setDuration(video.id, dur)
        } }
        composer.endReplaceGroup()
        composer.startReplaceGroup(1603447128)
        // The offset fraction is read when the callback runs, not at composition. For the current
        // page, an offset of 0.25 gives 1 − 0.5 = 0.5, and 0.5 or more clamps to 0. Other pages
        // always get 0.
        val onProgress: () -> Float = composer.cache(composer.changed(isCurrent) or composer.changed(pagerState)) { {
          if (isCurrent) (1f - kotlin.math.abs(pagerState.currentPageOffsetFraction) * 2f).coerceIn(0f, 1f) else 0f
        } }
        composer.endReplaceGroup()
        composeIn(composer) { VideoPage(
            video, isCurrent,
            liked, collected,
            following, onPlay,
            onLike, onCollect,
            onFollow, onProfile,
            onComment, onShare, onPurchase,
            refreshCount, positionValue, onPosition,
            duration, onDuration,
            onProgress
        ) }
        composer.endReplaceGroup()
      }
      else -> {
        composer.startReplaceGroup(1603314384)
        composer.endReplaceGroup()
        // Any item that is neither an ad nor a video ends the page with an exception.
        throw NoWhenBranchMatchedException()
      }
    }
    if (isTraceInProgress()) {
      traceEventEnd()
    }
  }
}

/**
 * Holds the state one outer tab page needs and is invoked with that page's index.
 */
internal class FeedTabPageContent(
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
        // Index 0 is the Follow tab, and every other index is Recommend.
        val tab = if (page == 0) FeedTab.Follow else FeedTab.Recommend
        // A tab page that is not the selected tab only shows a black placeholder
        if (feedState.value.tab != tab) {
            Box(Modifier.fillMaxSize().background(Color.Black))
            return
        }
        Box(Modifier.fillMaxSize()) {
            val isEmpty = feedState.value.items.isEmpty()
            val isLoading = feedState.value.loading
            // The spinner shows only while loading with no items; items already loaded stay
            // visible during a reload.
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
                    // Rebuilt only when the view model or pager state changes; the other fields
                    // keep the values from the first creation.
                    val pageContent = remember(feedModel, pagerState) {
                        FeedPageContent(pagerState, feedModel, navController, appContext, refreshKeys,
                            positionCache, feedState, commentingVideo, purchaseToast)
                    }
                    Box(Modifier.fillMaxSize()) {
                        // One page beyond each side of the viewport stays composed, which is why
                        // pages check isCurrent before acting as active.
                        VerticalPager(
                            state = this@FeedTabPageContent.pagerState,
                            modifier = Modifier.fillMaxSize(),
                            beyondViewportPageCount = 1,
                        ) { index: Int ->
                            // One page of the inner pager: the ad or video page of FeedPageContent.
                            pageContent(this, index, currentComposer, 0)
                        }
                    }
                }
            } else {
                Column(
                    modifier = Modifier.align(Alignment.Center),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    val text = feedState.value.error ?: "加载失败"
                    Text(
                        text = text,
                        color = textPrimary,
                    )
                    Spacer(
                        modifier = Modifier.height(12.dp),
                    )
                    // Retry asks the view model to refresh; the lambda is remembered per view
                    // model.
                    val onRetry: () -> Unit = remember(feedModel) { { feedModel.refresh() } }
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

/** Runs [content] in [composer]: the page classes above are written with an explicit Composer. */
@Suppress("UNCHECKED_CAST")
private fun composeIn(composer: Composer, content: @Composable () -> Unit) {
    (content as (Composer, Int) -> Unit)(composer, 0)
}
