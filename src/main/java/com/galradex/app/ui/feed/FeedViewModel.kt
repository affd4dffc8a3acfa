/*
 * Holds the feed screen's state for two tabs, each with its own videos, ads, mixed display list,
 * cursor and loaded flag, all inside one StateFlow. refresh loads a tab's first page (plus feed
 * ads on the recommend tab) and loadMore appends the next page by cursor, with a refresh counter
 * letting loadMore drop pages that a newer refresh has made stale. Every change to videos goes
 * through mutateVideos, which rewrites both tabs and rebuilds their ad-mixed lists with
 * mixWithAds. Like, collect and follow are applied locally first and then undone or corrected from
 * the repository result. Play tokens are cached per video and cleared after a purchase, and a
 * video already being purchased is not purchased again.
 */
package com.galradex.app.ui.feed

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galradex.app.data.api.AdDto
import com.galradex.app.data.api.PlayTokenResp
import com.galradex.app.data.api.VideoDto
import com.galradex.app.data.api.toFriendlyMessage
import com.galradex.app.data.repository.AppRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class FeedViewModel @Inject constructor(private val repo: AppRepository) : ViewModel() {

    /**
     * All changes go through update, which may rerun its lambda when writes collide, so the
     * lambdas passed in here must be pure.
     */
    private val _state = MutableStateFlow(FeedUiState())
    val state: StateFlow<FeedUiState> = _state.asStateFlow()

    /** videoId -> 已签发的 PlayTokenResp；成功拉取过就缓存到进程内 */
    private val playTokens = mutableMapOf<Long, PlayTokenResp>()

    /** videoId -> 时长(毫秒) */
    private val durations = mutableMapOf<Long, Long>()
    /**
     * Non-positive values are ignored, so an unknown length never overwrites a known one;
     * getDuration gives 0 for a video with no stored length.
     */
    fun setDuration(videoId: Long, ms: Long) { if (ms > 0) durations[videoId] = ms }
    fun getDuration(videoId: Long): Long = durations[videoId] ?: 0L

    /** 正在购买中的 videoId，防止同一视频重复发起购买 */
    private val purchaseInFlight = mutableSetOf<Long>()

    fun switchTab(tab: FeedTab) {
        // Picking the tab already shown changes nothing and triggers no reload.
        if (_state.value.tab == tab) return
        _state.update { it.copy(tab = tab, error = null) }
        // 切到该 tab 后还没加载过就主动加载；已加载过就用现成的
        val target = if (tab == FeedTab.Follow) _state.value.follow else _state.value.recommend
        // The tab was already written to state, so refresh reads and loads the newly picked tab.
        if (!target.loaded) refresh()
    }

    /** 按当前 tab 选接口拉一页 feed */
    private suspend fun loadCurrentFeed(cursor: String?): Pair<List<VideoDto>, String?> =
        when (_state.value.tab) {
            FeedTab.Recommend -> repo.loadFeed(cursor)
            FeedTab.Follow    -> repo.loadFollowFeed(cursor)
        }

    /** 局部更新某个 tab 的子状态 */
    private fun updateTab(tab: FeedTab, transform: (TabFeedState) -> TabFeedState) {
        // Only the chosen tab's sub-state is replaced; the other tab and the shared flags keep
        // their values.
        _state.update { s ->
            when (tab) {
                FeedTab.Recommend -> s.copy(recommend = transform(s.recommend))
                FeedTab.Follow    -> s.copy(follow = transform(s.follow))
            }
        }
    }

    // Counts the refreshes started, so that a page asked for before one of them is dropped.
    private var refreshes = 0

    /**
     * The first page of the default tab loads as soon as the ViewModel is created.
     */
    init { refresh() }

    fun refresh() = viewModelScope.launch {
        // Incremented before the first suspension, so any loadMore that took its snapshot earlier
        // will see a different count.
        refreshes++
        val tab = _state.value.tab
        val t0 = System.currentTimeMillis()
        Log.d("FeedTiming", "refresh start tab=$tab")
        // Setting loading makes loadMore return early while the refresh runs.
        _state.update { it.copy(loading = true, refreshing = true, error = null) }
        // 首页 + ads 串行加载
        val tFeedStart = System.currentTimeMillis()
        val feedResult = runCatching { loadCurrentFeed(null) }
        val tFeedEnd = System.currentTimeMillis()
        feedResult.onSuccess { (vs, _) ->
            Log.d("FeedTiming", "loadFeed ok tab=$tab items=${vs.size} ${tFeedEnd - tFeedStart}ms")
        }.onFailure { e ->
            Log.w("FeedTiming", "loadFeed FAIL tab=$tab ${tFeedEnd - tFeedStart}ms ${e.javaClass.simpleName}: ${e.message}")
        }

        // ads 仅在推荐 tab 加载；关注 tab 不混广告位
        val tAdsStart = System.currentTimeMillis()
        // If listing ads fails, ads is empty and the feed is still shown, just with no ad slots.
        val ads: List<AdDto> = if (tab != FeedTab.Recommend) emptyList()
                               else runCatching { repo.listAds(position = "feed") }.getOrNull()?.list.orEmpty()
        if (tab == FeedTab.Recommend) {
            Log.d("FeedTiming", "listAds ok n=${ads.size} ${System.currentTimeMillis() - tAdsStart}ms")
        }

        // Results are written to the tab captured when the refresh started, even if the user has
        // switched tabs since.
        feedResult.onSuccess { (vs, next) ->
            updateTab(tab) { st ->
                st.copy(
                    videos = vs,
                    ads = ads,
                    items = mixWithAds(vs, ads),
                    nextCursor = next,
                    hasMore = !next.isNullOrEmpty(),
                    loaded = true
                )
            }
            // loading and refreshing are shared by both tabs, not kept per tab.
            _state.update { it.copy(loading = false, refreshing = false) }
            val total = System.currentTimeMillis() - t0
            Log.d("FeedTiming", "refresh DONE tab=$tab total=${total}ms")
        }.onFailure { e ->
            _state.update { it.copy(loading = false, refreshing = false, error = e.toFriendlyMessage()) }
            val total = System.currentTimeMillis() - t0
            Log.w("FeedTiming", "refresh FAIL tab=$tab total=${total}ms err=${e.message}")
        }
    }

    fun loadMore() = viewModelScope.launch {
        val s = _state.value
        // hasMore is false once the server returns a null or empty cursor, so the end of the list
        // stops further calls.
        if (s.loading || !s.hasMore) return@launch
        val tab = s.tab
        // Snapshot of the refresh counter, compared again once the page arrives.
        val refreshed = refreshes
        _state.update { it.copy(loading = true) }
        runCatching { loadCurrentFeed(s.nextCursor) }
            .onSuccess { (vs, next) ->
                updateTab(tab) { st ->
                    // A refresh started meanwhile: this page of the old list is dropped.
                    if (refreshed != refreshes) return@updateTab st
                    val merged = st.videos + vs
                    st.copy(videos = merged,
                            items = mixWithAds(merged, st.ads),
                            nextCursor = next,
                            hasMore = !next.isNullOrEmpty(),
                            loaded = true)
                }
                // loading is cleared even when the page was discarded.
                _state.update { it.copy(loading = false) }
            }
            .onFailure { e -> _state.update { it.copy(loading = false, error = e.toFriendlyMessage()) } }
    }

    fun reportAdView(id: Long) = viewModelScope.launch { repo.reportAdView(id) }
    fun reportAdClick(id: Long) = viewModelScope.launch { repo.reportAdClick(id) }

    /** 调后端 share 接口拿文案和链接，通过回调返回 */
    fun share(videoId: Long, onResult: (text: String, url: String) -> Unit, onError: (String) -> Unit) =
        viewModelScope.launch {
            // A null response and a thrown error both reach onError with the same message.
            runCatching { repo.share(videoId) }
                .onSuccess { resp ->
                    if (resp == null) onError("分享失败") else onResult(resp.shareText, resp.shareUrl)
                }
                .onFailure { onError("分享失败") }
        }

    /** 把 feed 上对应视频的 commentCount 加 delta（不低于 0） */
    fun bumpCommentCount(videoId: Long, delta: Int) {
        // The count never goes below zero: a count of 0 with delta -1 stays 0.
        mutateVideos { if (it.id == videoId) it.copy(commentCount = (it.commentCount + delta).coerceAtLeast(0)) else it }
    }

    /** 对两个 tab 的 videos / mixed 各跑一份 transform */
    private fun mutateVideos(transform: (VideoDto) -> VideoDto) {
        // Both tabs are mapped because the same video can appear in each, and items is rebuilt so
        // the mixed list keeps its ad slots.
        _state.update { s ->
            val rv = s.recommend.videos.map(transform)
            val fv = s.follow.videos.map(transform)
            s.copy(
                recommend = s.recommend.copy(videos = rv, items = mixWithAds(rv, s.recommend.ads)),
                follow    = s.follow.copy(videos = fv, items = mixWithAds(fv, s.follow.ads))
            )
        }
    }

    /** 取播放 token。命中缓存直接返回；未命中向后端拉一次并缓存。
     *  失败返回 null。 */
    suspend fun getPlayToken(videoId: Long): PlayTokenResp? {
        // A cached token is returned without a network call; it stays until invalidatePlayToken
        // removes it.
        playTokens[videoId]?.let { return it }
        // Failures are not cached, so the next call asks the repository again.
        val r = runCatching { repo.playToken(videoId) }.getOrNull() ?: return null
        playTokens[videoId] = r
        return r
    }

    fun invalidatePlayToken(videoId: Long) {
        playTokens.remove(videoId)
    }

    fun toggleLike(id: Long) = viewModelScope.launch {
        // The flip is shown at once, and a failed request flips it back, so the local state
        // returns to where it began.
        flipLike(id)
        runCatching { repo.toggleLike(id).getOrThrow() }.onFailure { flipLike(id) }
    }

    fun toggleCollect(id: Long) = viewModelScope.launch {
        flipCollect(id)
        runCatching { repo.toggleCollect(id).getOrThrow() }.onFailure { flipCollect(id) }
    }

    private fun flipLike(id: Long) = mutateVideos { v ->
        if (v.id != id) return@mutateVideos v
        // Example: liked with 10 likes becomes not liked with 9; not liked with 0 becomes liked
        // with 1.
        v.copy(likeCount = (v.likeCount + if (!v.isLiked) 1 else -1).coerceAtLeast(0), isLiked = !v.isLiked)
    }
    private fun flipCollect(id: Long) = mutateVideos { v ->
        if (v.id != id) return@mutateVideos v
        v.copy(collectCount = (v.collectCount + if (!v.isCollected) 1 else -1).coerceAtLeast(0), isCollected = !v.isCollected)
    }

    /** 关注 / 取消关注。同一作者在feed里出现多次都同步状态；失败本地回滚。
     *  onResult 回服务器裁决后的最终状态（true=已关注/false=未关注）。 */
    fun toggleFollow(authorUUID: String, onResult: (Boolean) -> Unit) = viewModelScope.launch {
        // Every video by this author in both tabs flips at once before the request is sent.
        applyFollowState(authorUUID) { !it }                  // 乐观
        val r = repo.toggleFollow(authorUUID)
        if (r == null) {
            // A null result counts as failure, and flipping a second time restores the earlier
            // state.
            applyFollowState(authorUUID) { !it }              // 回滚
        } else {
            // The server's answer overwrites the local guess in case the two differ.
            applyFollowState(authorUUID) { r }                // 收服务器裁决
            onResult(r)
        }
    }

    /** 把两个 tab 中该作者所有视频的关注状态用 transform 更新 */
    private fun applyFollowState(authorUUID: String, transform: (Boolean) -> Boolean) {
        mutateVideos { v ->
            val a = v.author ?: return@mutateVideos v
            if (a.uuid != authorUUID) return@mutateVideos v
            v.copy(author = a.copy(isFollowing = transform(a.isFollowing)))
        }
    }

    /**
     * 购买视频，同一视频同时只发起一次。
     * - 成功：清掉该视频 token 缓存，回新余额（`balance_after`）给调用方。
     * - 已拥有（`already_owned=true`）：清掉 token 缓存后直接走 onSuccess(0)。
     * - 失败：调用方收到 onError 文案。
     */
    fun purchaseVideo(id: Long, onSuccess: (newBalance: Long) -> Unit, onError: (String) -> Unit) {
        synchronized(purchaseInFlight) {
            // add returns false when the id is already present, so a repeated call returns at once
            // and neither callback runs.
            if (!purchaseInFlight.add(id)) return
        }
        viewModelScope.launch {
            try {
                // An exception or a null response gives onError; returning from the launch still
                // runs the finally block.
                val resp = runCatching { repo.purchase(id) }.getOrNull() ?: run {
                    onError("购买失败"); return@launch
                }
                when {
                    // Only a Boolean true counts as already owned; any other value falls through
                    // to the balance branch.
                    resp["already_owned"] == true -> {
                        invalidatePlayToken(id)
                        onSuccess(0L)
                    }
                    else -> {
                        // Reading through Number accepts any numeric type the response map holds;
                        // a missing or non-numeric value gives 0.
                        val n = (resp["balance_after"] as? Number)?.toLong() ?: 0L
                        invalidatePlayToken(id)
                        onSuccess(n)
                    }
                }
            } finally {
                // Runs on success, error or cancellation, so the id is always freed for a later
                // purchase.
                synchronized(purchaseInFlight) { purchaseInFlight.remove(id) }
            }
        }
    }

}

private const val AD_INTERVAL = 5

/**
 * 将视频列表与 ads 数组混排。
 * 没有广告时保持纯视频列表；有广告时每 AD_INTERVAL 个视频后循环插入一条广告。
 */
private fun mixWithAds(videos: List<VideoDto>, ads: List<AdDto>): List<FeedItem> {
    // With no ads the list holds only videos.
    if (ads.isEmpty()) return videos.map { FeedItem.VideoItem(it) }
    val out = ArrayList<FeedItem>()
    var adIndex = 0
    videos.forEachIndexed { index, video ->
        out += FeedItem.VideoItem(video)
        // Example: 12 videos and 2 ads give ads[0] after video 5 and ads[1] after video 10, 14
        // items in all; with one ad, the same ad repeats.
        if ((index + 1) % AD_INTERVAL == 0) {
            val ad = ads[adIndex % ads.size]
            adIndex += 1
            out += FeedItem.AdItem(ad)
        }
    }
    return out
}
