package com.galradex.app.ui.me

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import coil3.compose.AsyncImage
import com.galradex.app.data.api.VideoPurchaseDto
import com.galradex.app.ui.theme.black
import com.galradex.app.ui.theme.cardBg
import com.galradex.app.ui.theme.danger
import com.galradex.app.ui.theme.primary
import com.galradex.app.ui.theme.surface
import com.galradex.app.ui.theme.textMuted
import com.galradex.app.ui.theme.textPrimary
import com.galradex.app.ui.theme.textSecondary
import com.galradex.app.ui.theme.vipGold

/**
 * 已购视频：按游标分页；点开一条进入视频详情（已删除 / 未发布的不可打开）。
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PurchasesScreen(navController: NavController, vm: PurchasesViewModel = hiltViewModel()) {
    val s by vm.state.collectAsState()
    val listState = rememberLazyListState()
    LaunchedEffect(listState) {
        snapshotFlow { listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0 }
            .collect(PurchasesLoadMoreCollector(listState, vm))
    }
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("已购视频", color = textPrimary, fontSize = 18.sp) },
                navigationIcon = { PurchasesNavIcon(navController)() },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = black),
            )
        },
        containerColor = black,
    ) { padding ->
        when {
            s.loading && s.list.isEmpty() -> Box(Modifier.padding(padding).fillMaxSize(), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(color = primary)
            }
            s.list.isEmpty() -> Box(Modifier.padding(padding).fillMaxSize(), contentAlignment = Alignment.Center) {
                Text(s.error ?: "还没有购买过视频", color = textMuted, fontSize = 13.sp)
            }
            else -> LazyColumn(
                Modifier.padding(padding).fillMaxSize(),
                state = listState,
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                val list = s.list
                items(
                    count = list.size,
                    key = PurchasesKeyLambda({ (it as VideoPurchaseDto).videoId }, list),
                    contentType = PurchasesContentTypeLambda(PurchasesItemsNullLambda, list),
                ) { index -> PurchasesItemContent(list, navController)(this, index) }
            }
        }
    }
}

/** 一条已购记录：封面、标题、作者、花费金币与购买时间；已删除的视频置灰标注。 */
@Composable
internal fun PurchaseRow(dto: VideoPurchaseDto, onClick: () -> Unit) {
    Surface(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick),
        shape = RoundedCornerShape(10.dp),
        color = cardBg,
    ) {
        Row(Modifier.padding(10.dp), verticalAlignment = Alignment.CenterVertically) {
            Box(Modifier.size(64.dp, 86.dp).clip(RoundedCornerShape(6.dp)).background(surface)) {
                if (!dto.coverUrl.isNullOrBlank() && !dto.deleted) {
                    AsyncImage(
                        model = dto.coverUrl,
                        contentDescription = dto.title,
                        contentScale = ContentScale.Crop,
                        modifier = Modifier.fillMaxSize(),
                    )
                }
            }
            Spacer(Modifier.width(12.dp))
            Column(Modifier.weight(1f)) {
                Text(
                    dto.title?.takeIf { it.isNotBlank() } ?: "(无标题)",
                    color = if (dto.deleted) textMuted else textPrimary,
                    fontSize = 14.sp, fontWeight = FontWeight.SemiBold,
                    maxLines = 2, overflow = TextOverflow.Ellipsis,
                )
                dto.authorNickname?.takeIf { it.isNotBlank() }?.let {
                    Text("@$it", color = textSecondary, fontSize = 12.sp)
                }
                Spacer(Modifier.height(4.dp))
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text("${dto.coinCost} 金币", color = vipGold, fontSize = 12.sp)
                    Spacer(Modifier.width(8.dp))
                    Text(dto.createdAt.take(19).replace('T', ' '), color = textMuted, fontSize = 11.sp)
                }
                if (dto.deleted) Text("视频已删除", color = danger, fontSize = 11.sp)
            }
        }
    }
}
