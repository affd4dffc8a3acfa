/*
 * Shows an author's profile for a given uuid: a header with avatar, nickname, level, optional bio,
 * follow button and work count, followed by the author's videos in a three-column grid. Loading
 * starts from a LaunchedEffect keyed on uuid, and everything on screen is read from the view
 * model's state flow. The body picks one of three views: a spinner during the first load, an error
 * view with retry when there is no author, or the grid. Tapping a video opens its detail route,
 * and the follow button calls toggleFollow with the same uuid.
 */
package com.galradex.app.ui.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import coil3.compose.AsyncImage
import com.galradex.app.ui.navigation.Routes
import com.galradex.app.ui.theme.Black
import com.galradex.app.ui.theme.Primary
import com.galradex.app.ui.theme.Surface
import com.galradex.app.ui.theme.SurfaceAlt
import com.galradex.app.ui.theme.TextMuted
import com.galradex.app.ui.theme.TextPrimary
import com.galradex.app.ui.theme.TextSecondary
import com.galradex.app.ui.theme.VipGold

/** 作者主页：头像、昵称、简介、关注按钮，下方作品网格；点作品进入视频详情。 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AuthorProfileScreen(
    navController: NavController,
    uuid: String,
    vm: AuthorProfileViewModel = hiltViewModel(),
) {
    val state by vm.state.collectAsState()
    // Runs when the screen enters composition and again whenever uuid changes. Recomposition alone
    // does not reload.
    LaunchedEffect(uuid) { vm.load(uuid) }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(state.author?.nickname ?: "", color = TextPrimary, fontWeight = FontWeight.Bold) },
                navigationIcon = {
                    IconButton(onClick = { navController.popBackStack() }) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, "返回", tint = TextPrimary)
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = Black),
            )
        },
        containerColor = Black,
    ) { padding ->
        val author = state.author
        when {
            // The spinner shows only while loading with no author yet. A reload after the author
            // is known keeps the grid on screen.
            state.loading && author == null -> {
                Box(Modifier.padding(padding).fillMaxSize(), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator(color = Primary)
                }
            }
            // Reached when there is no author and nothing is loading. It shows the view model's
            // error, or a not-found message when the error is null.
            author == null -> {
                Column(
                    Modifier.padding(padding).fillMaxSize(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Text(state.error ?: "用户不存在", color = TextSecondary)
                    // Retry appears only when there is a uuid to load again. A blank uuid leaves
                    // just the message.
                    if (uuid.isNotBlank()) {
                        Spacer(Modifier.height(12.dp))
                        Button(onClick = { vm.load(uuid) }) { Text("重试") }
                    }
                }
            }
            else -> {
                val videos = state.videos
                LazyVerticalGrid(
                    columns = GridCells.Fixed(3),
                    modifier = Modifier.padding(padding).fillMaxSize(),
                    contentPadding = PaddingValues(2.dp),
                ) {
                    // maxLineSpan makes the header take the whole row across all three columns.
                    item(span = { GridItemSpan(maxLineSpan) }) {
                        Column(
                            Modifier.fillMaxWidth().padding(16.dp),
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {
                            AsyncImage(
                                model = author.avatarUrl,
                                contentDescription = null,
                                contentScale = ContentScale.Crop,
                                modifier = Modifier.size(80.dp).clip(CircleShape).background(SurfaceAlt),
                            )
                            Spacer(Modifier.height(10.dp))
                            Text(author.nickname, color = TextPrimary, fontSize = 18.sp, fontWeight = FontWeight.Bold)
                            Text("Lv.${author.level}", color = VipGold, fontSize = 12.sp)
                            // The isNullOrBlank check lets bio be used as a non-null String in the
                            // Text below.
                            if (!author.bio.isNullOrBlank()) {
                                Spacer(Modifier.height(6.dp))
                                Text(author.bio, color = TextSecondary, fontSize = 13.sp)
                            }
                            Spacer(Modifier.height(12.dp))
                            // Color and label follow state.isFollowing: Primary with the follow
                            // label when not following, SurfaceAlt with the followed label when
                            // following.
                            Button(
                                onClick = { vm.toggleFollow(uuid) },
                                colors = ButtonDefaults.buttonColors(
                                    containerColor = if (state.isFollowing) SurfaceAlt else Primary,
                                ),
                            ) {
                                Text(if (state.isFollowing) "已关注" else "关注", color = TextPrimary)
                            }
                            Spacer(Modifier.height(12.dp))
                            // Counts the videos currently held in state.
                            Text("作品 ${videos.size}", color = TextPrimary, fontWeight = FontWeight.SemiBold)
                        }
                    }
                    // The empty hint also spans the full width and sits under the header.
                    if (videos.isEmpty()) {
                        item(span = { GridItemSpan(maxLineSpan) }) {
                            Box(Modifier.fillMaxWidth().padding(32.dp), contentAlignment = Alignment.Center) {
                                Text("暂无作品", color = TextMuted)
                            }
                        }
                    }
                    // Tiles are keyed by video id, and a lazy grid throws on duplicate keys.
                    // aspectRatio 0.75 makes each tile three wide by four tall, so a 120dp-wide
                    // tile is 160dp high. The id is converted to a string for Routes.videoDetail.
                    items(videos, key = { it.id }) { v ->
                        Box(
                            Modifier
                                .padding(1.dp)
                                .aspectRatio(0.75f)
                                .clip(RoundedCornerShape(4.dp))
                                .background(Surface)
                                .clickable { navController.navigate(Routes.videoDetail(v.id.toString())) },
                        ) {
                            AsyncImage(
                                model = v.coverUrl,
                                contentDescription = null,
                                contentScale = ContentScale.Crop,
                                modifier = Modifier.fillMaxSize(),
                            )
                            // The title sits on a 55% black strip along the cover's bottom edge,
                            // cut to one line with an ellipsis.
                            Text(
                                v.title,
                                color = Color.White,
                                fontSize = 11.sp,
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis,
                                modifier = Modifier
                                    .align(Alignment.BottomStart)
                                    .fillMaxWidth()
                                    .background(Color.Black.copy(alpha = 0.55f))
                                    .padding(horizontal = 6.dp, vertical = 4.dp),
                            )
                        }
                    }
                }
            }
        }
    }
}
