/*
 * A search screen with a query field and button on top; once a search has run, a tab row and the
 * results for the selected tab appear below. All content comes from DiscoverViewModel's state.
 * Query text goes to setQuery, the keyboard action and the button both clear focus and call
 * search, and tab taps call selectTab. ResultTabs picks one body from the state in a fixed order:
 * loading, error, the mixed All grid, the Video grid, the User list, or an empty message. The All
 * tab puts up to USER_PREVIEW users above all videos in one two-column grid, with a 更多 link that
 * switches to the User tab.
 */
package com.galradex.app.ui.discover

import androidx.compose.foundation.background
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
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.TabRowDefaults.tabIndicatorOffset
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import coil3.compose.AsyncImage
import com.galradex.app.data.api.AuthorBrief
import com.galradex.app.data.api.VideoDto
import com.galradex.app.ui.theme.Black
import com.galradex.app.ui.theme.Primary
import com.galradex.app.ui.theme.Surface
import com.galradex.app.ui.theme.SurfaceAlt
import com.galradex.app.ui.theme.TextMuted
import com.galradex.app.ui.theme.TextPrimary
import com.galradex.app.ui.theme.TextSecondary
import com.galradex.app.ui.theme.VipGold

/** 用户预览在「综合」tab 里最多显示的个数；更多的去「用户」tab。 */
private const val USER_PREVIEW = 3

/**
 * 搜索页（route "search"）：输入关键词，结果分综合 / 视频 / 用户三个 tab。AppNavigation ignores
 * the Scaffold padding, so the bottom leaves room for the bottom bar.
 */
@Composable
fun DiscoverScreen(
    navController: NavController,
    vm: DiscoverViewModel = hiltViewModel(),
) {
    // Collected once here and passed down as a plain value, so SearchTabs and ResultTabs read the
    // same snapshot.
    val state by vm.state.collectAsState()
    // Used to take focus off the query field before each search.
    val focus = LocalFocusManager.current

    // The background comes before statusBarsPadding, so the black fills in behind the status bar
    // while the content starts below it.
    Column(
        Modifier
            .fillMaxSize()
            .background(Black)
            .statusBarsPadding()
            .padding(bottom = 80.dp),
    ) {
        Row(
            Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) gives the field all of the row's width that the button does not take.
            OutlinedTextField(
                value = state.query,
                onValueChange = vm::setQuery,
                modifier = Modifier.weight(1f),
                placeholder = { Text("搜索视频、用户", color = TextMuted) },
                leadingIcon = { Icon(Icons.Filled.Search, null, tint = TextMuted) },
                singleLine = true,
                shape = RoundedCornerShape(20.dp),
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                keyboardActions = KeyboardActions(onSearch = { focus.clearFocus(); vm.search() }),
                colors = OutlinedTextFieldDefaults.colors(
                    focusedTextColor = TextPrimary,
                    unfocusedTextColor = TextPrimary,
                    focusedContainerColor = SurfaceAlt,
                    unfocusedContainerColor = SurfaceAlt,
                    focusedBorderColor = Primary,
                    unfocusedBorderColor = SurfaceAlt,
                    cursorColor = Primary,
                ),
            )
            // Runs the same two steps as the keyboard's Search action, so both paths behave alike.
            TextButton(onClick = { focus.clearFocus(); vm.search() }) {
                Text("搜索", color = TextPrimary, fontWeight = FontWeight.SemiBold)
            }
        }

        // Before the first search there are no results and no tabs.
        if (state.searched == null) {
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                Text("输入关键词搜索视频和用户", color = TextMuted)
            }
        } else {
            // The tab row comes first, and the results fill the rest of the Column under it.
            SearchTabs(state, vm)
            ResultTabs(state, vm, navController)
        }
    }
}

/** 综合 / 视频 / 用户 三个结果 tab。 */
@Composable
private fun SearchTabs(state: DiscoverUiState, vm: DiscoverViewModel) {
    // Both selectedTabIndex and the indicator's position lookup use the enum ordinal; this lines
    // up because the tabs below are created from SearchTab.entries in that same order.
    TabRow(
        selectedTabIndex = state.tab.ordinal,
        containerColor = Black,
        contentColor = TextPrimary,
        indicator = { pos ->
            TabRowDefaults.SecondaryIndicator(
                Modifier.tabIndicatorOffset(pos[state.tab.ordinal]),
                color = Primary,
            )
        },
    ) {
        // One Tab per enum entry, labelled from the entry; the selected one is drawn bold in
        // TextPrimary and the rest in TextSecondary.
        SearchTab.entries.forEach { t ->
            Tab(
                selected = state.tab == t,
                onClick = { vm.selectTab(t) },
                text = {
                    Text(
                        t.label,
                        color = if (state.tab == t) TextPrimary else TextSecondary,
                        fontWeight = if (state.tab == t) FontWeight.Bold else FontWeight.Normal,
                    )
                },
            )
        }
    }
}

/** 当前 tab 的结果：加载中 / 出错重试 / 无结果 / 列表。 */
@Composable
private fun ResultTabs(
    state: DiscoverUiState,
    vm: DiscoverViewModel,
    navController: NavController,
) {
    // Copied to locals so that every branch below reads the same two lists.
    val users = state.users
    val videos = state.videos
    // Branches are tried top to bottom: loading hides both the error and any old results, and an
    // error hides the lists.
    when {
        state.loading -> {
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(color = Primary)
            }
        }
        state.error != null -> {
            Column(
                Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(state.error, color = TextSecondary)
                Spacer(Modifier.height(12.dp))
                // Retry calls selectTab with the tab that is already shown.
                Button(onClick = { vm.selectTab(state.tab) }) { Text("重试") }
            }
        }
        // All shows the grid when either list has items. For example, 0 users and 4 videos give
        // only the video section; with both lists empty, it falls through to the empty message.
        state.tab == SearchTab.All && (users.isNotEmpty() || videos.isNotEmpty()) -> {
            // The content builder gets the two lists along with has-flags computed from them here.
            LazyVerticalGrid(
                columns = GridCells.Fixed(2),
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(4.dp),
                content = DiscoverScreenLazyGridContent(
                    users.isNotEmpty(), users, videos.isNotEmpty(), videos, vm, navController,
                ),
            )
        }
        // Video and User each fall through to the empty message when their own list is empty, even
        // if the other list has items.
        state.tab == SearchTab.Video && videos.isNotEmpty() -> VideoGrid(videos, navController)
        state.tab == SearchTab.User && users.isNotEmpty() -> UsersList(users, navController)
        else -> {
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                Text("没有找到相关内容", color = TextMuted)
            }
        }
    }
}

/** 「综合」tab 的网格内容：相关用户（预览 + 更多）在上，相关视频在下。 */
fun discoverScreenLazyGridContent(
    hasUsers: Boolean,
    users: List<AuthorBrief>,
    hasVideos: Boolean,
    videos: List<VideoDto>,
    model: DiscoverViewModel,
    controller: NavController,
    scope: LazyGridScope,
): Unit = with(scope) {
    // The user section is a full-width header followed by at most USER_PREVIEW full-width rows.
    // With 5 users, the header shows 更多 and rows appear for the first 3; tapping 更多 selects the
    // User tab.
    if (hasUsers) {
        item(span = { GridItemSpan(maxLineSpan) }) {
            SectionHeader("相关用户", users.size > USER_PREVIEW) { model.selectTab(SearchTab.User) }
        }
        // Keys carry a u: or v: prefix, so a user uuid and a video id with the same text cannot
        // clash in one grid, where keys have to be unique.
        items(
            users.take(USER_PREVIEW),
            key = { "u:${it.uuid}" },
            span = { GridItemSpan(maxLineSpan) },
        ) { u -> UserRow(u, ResultTabsUserClick(controller, u)) }
    }
    // Videos take one cell each, so they fill two per line under a full-width header that never
    // shows 更多.
    if (hasVideos) {
        item(span = { GridItemSpan(maxLineSpan) }) {
            SectionHeader("相关视频", false) {}
        }
        items(videos, key = { "v:${it.id}" }) { v -> VideoCard(v, ResultTabsVideoClick(controller, v)) }
    }
}

/** 「视频」tab：两列视频网格。 */
@Composable
private fun VideoGrid(videos: List<VideoDto>, navController: NavController) {
    // Uses the same two columns and 4.dp content padding as the All grid, so cards are laid out
    // alike on both tabs.
    LazyVerticalGrid(
        columns = GridCells.Fixed(2),
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(4.dp),
    ) {
        // Keyed by id alone, since only videos are in this grid.
        items(videos, key = { it.id }) { v -> VideoCard(v, VideoGridOpenVideo(navController, v)) }
    }
}

/** 「用户」tab：用户列表。 */
@Composable
private fun UsersList(users: List<AuthorBrief>, navController: NavController) {
    // Users are keyed by uuid, so every uuid in the list has to be unique for the lazy list.
    LazyColumn(Modifier.fillMaxSize()) {
        // Each row gets the handler returned by navigateToAuthor, which wraps UsersListUserClick.
        items(users, key = { it.uuid }) { u -> UserRow(u, navigateToAuthor(navController, u)) }
    }
}

/** 点击用户打开其主页。 */
fun navigateToAuthor(nav: NavController, u: AuthorBrief): () -> Unit = UsersListUserClick(nav, u)

/** 分区标题；[hasMore] 时右侧显示「更多」。 */
@Composable
fun SectionHeader(title: String, hasMore: Boolean, onMore: () -> Unit) {
    // The title takes weight(1f), pushing 更多 to the right edge; when hasMore is false, the row
    // holds only the title.
    Row(
        Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(title, color = TextPrimary, fontSize = 15.sp, fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
        if (hasMore) {
            // clickable comes before padding, so the 4.dp around the text is part of the tap area.
            Text(
                "更多",
                color = TextSecondary,
                fontSize = 13.sp,
                modifier = Modifier.clickable(onClick = onMore).padding(4.dp),
            )
        }
    }
}

/** 一行用户：头像、昵称、等级、是否已关注。 */
@Composable
fun UserRow(u: AuthorBrief, onClick: () -> Unit) {
    // clickable is applied before padding, so the whole padded row responds to taps.
    Row(
        Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The avatar is cropped to a 44.dp circle, and the SurfaceAlt background behind it keeps
        // the circle visible while the image loads or when there is none.
        AsyncImage(
            model = u.avatarUrl,
            contentDescription = null,
            contentScale = ContentScale.Crop,
            modifier = Modifier.size(44.dp).clip(CircleShape).background(SurfaceAlt),
        )
        Spacer(Modifier.width(12.dp))
        // weight(1f) gives the name column the remaining width, so a long nickname is cut with an
        // ellipsis instead of pushing out 已关注.
        Column(Modifier.weight(1f)) {
            Text(
                u.nickname,
                color = TextPrimary,
                fontSize = 15.sp,
                fontWeight = FontWeight.SemiBold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            // The level is shown as Lv. followed by the raw number.
            Text("Lv.${u.level}", color = VipGold, fontSize = 11.sp)
        }
        // 已关注 appears only for users already followed; otherwise the right side stays empty, and
        // the row offers no follow action.
        if (u.isFollowing) {
            Text("已关注", color = TextMuted, fontSize = 12.sp)
        }
    }
}

/** 视频卡片：封面、付费标记、标题和点赞数。 */
@Composable
fun VideoCard(v: VideoDto, onClick: () -> Unit) {
    // Modifier order is padding, then clip and background, then clickable, so the gap between
    // cards is not tappable and the tap feedback stays inside the rounded corners.
    Column(
        Modifier
            .padding(4.dp)
            .clip(RoundedCornerShape(6.dp))
            .background(Surface)
            .clickable(onClick = onClick),
    ) {
        // aspectRatio(0.75f) makes the cover three quarters as wide as it is tall: a card 150.dp
        // wide gets a cover 200.dp high.
        Box(Modifier.fillMaxWidth().aspectRatio(0.75f).background(SurfaceAlt)) {
            AsyncImage(
                model = v.coverUrl,
                contentDescription = null,
                contentScale = ContentScale.Crop,
                modifier = Modifier.fillMaxSize(),
            )
            // The price badge shows only when isPremium is exactly 1; any other value hides it.
            if (v.isPremium == 1) {
                Text(
                    "💰 ${v.coinPrice}",
                    color = Black,
                    fontSize = 10.sp,
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(4.dp)
                        .clip(RoundedCornerShape(4.dp))
                        .background(VipGold)
                        .padding(horizontal = 4.dp, vertical = 1.dp),
                )
            }
            // Drawn after the image, so the like count stays visible over the bottom-left of the
            // cover.
            Text(
                "❤ ${v.likeCount}",
                color = Color.White,
                fontSize = 11.sp,
                modifier = Modifier.align(Alignment.BottomStart).padding(6.dp),
            )
        }
        // The title sits below the cover, capped at two lines with an ellipsis.
        Text(
            v.title,
            color = TextPrimary,
            fontSize = 13.sp,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
            modifier = Modifier.padding(horizontal = 6.dp, vertical = 6.dp),
        )
    }
}
