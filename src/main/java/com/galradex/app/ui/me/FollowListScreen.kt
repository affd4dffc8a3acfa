/*
 * Shows a paged list of users: either the people the user follows or the user's followers, chosen
 * by FollowListViewModel.type. Tapping a row opens that author's profile. FollowListScreen watches
 * the last visible row and calls loadMore when the end is within three rows; the view model
 * decides whether a request is actually sent. FollowUserRow draws one user with avatar, nickname,
 * optional bio and level.
 */
package com.galradex.app.ui.me

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import coil3.compose.AsyncImage
import com.galradex.app.data.api.FollowUserDto
import com.galradex.app.ui.navigation.Routes
import com.galradex.app.ui.theme.black
import com.galradex.app.ui.theme.primary
import com.galradex.app.ui.theme.surfaceAlt
import com.galradex.app.ui.theme.textMuted
import com.galradex.app.ui.theme.textPrimary
import com.galradex.app.ui.theme.textSecondary

/**
 * 关注 / 粉丝列表（路由 follows/{type}）：点一行打开作者主页，滚到底部附近加载下一页。
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun FollowListScreen(navController: NavController, vm: FollowListViewModel = hiltViewModel()) {
    val s by vm.state.collectAsState()
    val listState = rememberLazyListState()
    // Keyed on the remembered list state, so the collector starts once and keeps running while the
    // screen is shown.
    LaunchedEffect(listState) {
        // Runs only when the last visible index changes. Example: with 20 rows loaded, showing
        // index 17 meets 17 >= 20 - 3 and calls loadMore; the total > 0 check stops an empty list
        // from triggering it.
        snapshotFlow { listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0 }.collect { last ->
            val total = listState.layoutInfo.totalItemsCount
            if (total > 0 && last >= total - 3) vm.loadMore()
        }
    }
    // Any type other than "followers" gets the following title and empty text, including the
    // default "following".
    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Text(if (vm.type == "followers") "我的粉丝" else "我的关注", color = textPrimary, fontSize = 18.sp)
                },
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
        when {
            // The spinner replaces the body only during a load with nothing listed yet; once rows
            // exist, later loads keep the list visible.
            s.loading && s.list.isEmpty() -> Box(Modifier.padding(padding).fillMaxSize(), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(color = primary)
            }
            // If an error is set, its message replaces the empty-list text.
            s.list.isEmpty() -> Box(Modifier.padding(padding).fillMaxSize(), contentAlignment = Alignment.Center) {
                Text(
                    s.error ?: if (vm.type == "followers") "还没有粉丝" else "还没有关注任何人",
                    color = textMuted, fontSize = 13.sp,
                )
            }
            else -> LazyColumn(Modifier.padding(padding).fillMaxSize(), state = listState) {
                // Rows are keyed by user id so appended pages leave existing rows in place, while
                // navigation uses the uuid.
                items(s.list, key = { it.id }) { u ->
                    FollowUserRow(u) { navController.navigate(Routes.authorProfile(u.uuid)) }
                }
            }
        }
    }
}

@Composable
private fun FollowUserRow(u: FollowUserDto, onClick: () -> Unit) {
    Row(
        Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 16.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A blank avatar URL leaves the circle as a plain filled shape with no image request.
        Box(Modifier.size(44.dp).clip(CircleShape).background(surfaceAlt)) {
            if (u.avatarUrl.isNotBlank()) {
                AsyncImage(
                    model = u.avatarUrl, contentDescription = u.nickname,
                    contentScale = ContentScale.Crop, modifier = Modifier.fillMaxSize(),
                )
            }
        }
        Spacer(Modifier.width(12.dp))
        // weight(1f) gives the name and bio the remaining width, which keeps the level label at
        // the right edge.
        Column(Modifier.weight(1f)) {
            Text(u.nickname, color = textPrimary, fontSize = 15.sp)
            // Users without a bio get a single-line row; a bio is cut to one line with an
            // ellipsis.
            if (u.bio.isNotBlank()) {
                Text(u.bio, color = textSecondary, fontSize = 12.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
            }
        }
        Text("Lv.${u.level}", color = textMuted, fontSize = 11.sp)
    }
}
