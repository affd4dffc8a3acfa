/*
 * Shows the user's collected videos as a three-column grid under a top bar with a back button,
 * driven by CollectionsViewModel's state. The body is one of three things chosen from that state:
 * a spinner, a centered message, or the grid of CollectionTile cells. The grid's keys, spans,
 * content types and cell content come from the Collections* helpers, and each helper is given the
 * same list snapshot.
 */
package com.galradex.app.ui.me

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import coil3.compose.AsyncImage
import com.galradex.app.data.api.VideoDto
import com.galradex.app.ui.theme.black
import com.galradex.app.ui.theme.primary
import com.galradex.app.ui.theme.surface
import com.galradex.app.ui.theme.textMuted
import com.galradex.app.ui.theme.textPrimary

/**
 * 我的收藏：收藏视频的三列网格。
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CollectionsScreen(navController: NavController, vm: CollectionsViewModel = hiltViewModel()) {
    // Recomposes whenever the view model emits a new state, and every branch below reads this one
    // snapshot.
    val s by vm.state.collectAsState()
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("我的收藏", color = textPrimary, fontSize = 18.sp) },
                navigationIcon = { CollectionsBackButton(navController)() },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = black,
                    navigationIconContentColor = textPrimary,
                ),
            )
        },
        containerColor = black,
    ) { padding ->
        when {
            // The spinner replaces the body only while nothing is listed yet; a reload that runs
            // while items are present keeps the grid on screen.
            s.loading && s.list.isEmpty() -> Box(Modifier.padding(padding).fillMaxSize(), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(color = primary)
            }
            // Reached when the list is empty and no first load is running; if an error is set, its
            // message replaces the empty-list text.
            s.list.isEmpty() -> Box(Modifier.padding(padding).fillMaxSize(), contentAlignment = Alignment.Center) {
                Text(s.error ?: "还没有收藏的视频", color = textMuted, fontSize = 13.sp)
            }
            else -> LazyVerticalGrid(
                columns = GridCells.Fixed(3),
                modifier = Modifier.padding(padding).fillMaxSize(),
                contentPadding = PaddingValues(2.dp),
            ) {
                // Kept in a local so that count, key, span, content type and cell content all
                // index the same list.
                val list = s.list
                items(
                    count = list.size,
                    key = CollectionsItemKey({ it.id }, list),
                    span = CollectionsItemSpan({ GridItemSpan(1) }, list),
                    contentType = CollectionsContentType(CollectionsDefaultContentType, list),
                ) { index -> CollectionsItemContent(list)(this, index) }
            }
        }
    }
}

/** 收藏网格的一格：封面与标题。 */
@Composable
internal fun CollectionTile(video: VideoDto) {
    // aspectRatio(0.75f) makes each cell three units wide for every four tall, with the width set
    // by the grid column; clip keeps the cropped cover inside the rounded corners.
    Box(
        Modifier.padding(1.dp).aspectRatio(0.75f).clip(RoundedCornerShape(4.dp)).background(surface),
    ) {
        // Without a non-blank cover URL the cell stays a plain surface-colored block and only the
        // title bar shows.
        if (!video.coverUrl.isNullOrBlank()) {
            AsyncImage(
                model = video.coverUrl,
                contentDescription = video.title,
                contentScale = ContentScale.Crop,
                modifier = Modifier.fillMaxSize(),
            )
        }
        // Declared after the cover so it draws on top, pinned to the bottom edge on a 55% black
        // backdrop.
        Surface(
            modifier = Modifier.align(Alignment.BottomStart).fillMaxWidth(),
            color = Color.Black.copy(alpha = 0.55f),
        ) {
            // A blank title is replaced by a placeholder, and a long title is cut to one line with
            // an ellipsis.
            Text(
                video.title.ifBlank { "(无标题)" },
                color = textPrimary, fontSize = 11.sp, maxLines = 1, overflow = TextOverflow.Ellipsis,
                modifier = Modifier.padding(horizontal = 6.dp, vertical = 4.dp),
            )
        }
    }
}
