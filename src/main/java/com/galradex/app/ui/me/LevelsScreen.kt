/*
 * Shows the user's level: a header card with the current level, total coins spent and progress
 * toward the next level, then every level sorted by sortOrder. LevelsScreen reads
 * LevelsViewModel's state and builds the list through LevelsHeaderItem and LevelItem, and both are
 * given the State object. HeaderCard and LevelRow draw the header and one level row from plain
 * values. A level is matched to the user by sortOrder, not by id.
 */
package com.galradex.app.ui.me

import androidx.compose.foundation.BorderStroke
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
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import com.galradex.app.data.api.UserLevelDto
import com.galradex.app.ui.theme.black
import com.galradex.app.ui.theme.border
import com.galradex.app.ui.theme.cardBg
import com.galradex.app.ui.theme.danger
import com.galradex.app.ui.theme.primary
import com.galradex.app.ui.theme.success
import com.galradex.app.ui.theme.textMuted
import com.galradex.app.ui.theme.textPrimary
import com.galradex.app.ui.theme.textSecondary
import com.galradex.app.ui.theme.vipGold

/**
 * 用户等级：当前等级与升级进度，以及全部等级（当前等级高亮）。
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun LevelsScreen(navController: NavController, vm: LevelsViewModel = hiltViewModel()) {
    // The State is kept as well as its value because the list helpers below are given the State
    // itself.
    val state = vm.state.collectAsState()
    val s = state.value
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("我的等级", color = textPrimary, fontSize = 18.sp) },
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
        if (s.loading && s.levels.isEmpty()) {
            // Shown only until the first levels arrive; a reload while levels are already listed
            // keeps the list.
            Box(Modifier.padding(padding).fillMaxSize(), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(color = primary)
            }
            // Ends the content lambda early, so the LazyColumn below is not composed while the
            // spinner shows.
            return@Scaffold
        }
        LazyColumn(
            Modifier.padding(padding).fillMaxSize(),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            item { LevelsHeaderItem(state)(this) }
            // The error sits between the header and the level rows, so it still shows when levels
            // from an earlier load are listed.
            s.error?.let { err -> item { Text(err, color = danger, fontSize = 12.sp) } }
            // Sorted on every recomposition, so the rows follow sortOrder whatever order the
            // levels arrive in.
            val levels = s.levels.sortedBy { it.sortOrder }
            items(
                count = levels.size,
                key = ItemKey({ it.id }, levels),
                contentType = ItemContentType(NullContentType, levels),
            ) { index -> LevelItem(levels, state)(this, index) }
        }
    }
}

/** 当前等级、累计消费与距下一级的进度。 */
@Composable
internal fun HeaderCard(consumed: Long, currentSortOrder: Int, levels: List<UserLevelDto>) {
    // current is null when no level has the user's sortOrder, such as 0 before the profile loads;
    // the title then falls back to "Lv." followed by that number.
    val current = levels.firstOrNull { it.sortOrder == currentSortOrder }
    // The next level is the one with the smallest sortOrder above the current one, so gaps in
    // sortOrder are skipped.
    val next = levels.filter { it.sortOrder > currentSortOrder }.minByOrNull { it.sortOrder }
    Surface(shape = RoundedCornerShape(12.dp), color = cardBg, modifier = Modifier.fillMaxWidth()) {
        Column(Modifier.padding(16.dp)) {
            Text("当前等级", color = textSecondary, fontSize = 12.sp)
            Text(current?.name ?: "Lv.$currentSortOrder", color = vipGold, fontSize = 24.sp, fontWeight = FontWeight.Bold)
            Spacer(Modifier.height(4.dp))
            Text("累计消费 $consumed 金币", color = textSecondary, fontSize = 12.sp)
            Spacer(Modifier.height(10.dp))
            if (next != null) {
                // Progress runs from the current level's threshold to the next one. Example:
                // current at 100, next at 500 and consumed 300 give span 400 and progress 200 /
                // 400 = 0.5, with 200 coins left to spend. With no current level the base is 0.
                val from = current?.minCoinConsumed ?: 0L
                // Held at 1 or more so equal thresholds cannot divide by zero; the ratio is then
                // clamped to 0..1 because consumed can fall outside the range.
                val span = (next.minCoinConsumed - from).coerceAtLeast(1L)
                LinearProgressIndicator(
                    progress = { ((consumed - from).toFloat() / span).coerceIn(0f, 1f) },
                    modifier = Modifier.fillMaxWidth(),
                    color = primary,
                    trackColor = border,
                )
                Spacer(Modifier.height(6.dp))
                // Clamped at 0 so a user already past the next threshold is never shown a negative
                // amount.
                Text(
                    "再消费 ${(next.minCoinConsumed - consumed).coerceAtLeast(0L)} 金币升级到 ${next.name}",
                    color = textMuted, fontSize = 11.sp,
                )
            } else {
                // Reached when no level has a higher sortOrder than the current one.
                Text("已达最高等级", color = textMuted, fontSize = 11.sp)
            }
        }
    }
}

/** 一个等级：名称、门槛与说明；已达到的标“已达成”，当前等级描边并标“当前等级”。 */
@Composable
internal fun LevelRow(level: UserLevelDto, consumed: Long, isCurrent: Boolean) {
    Surface(
        shape = RoundedCornerShape(10.dp),
        color = cardBg,
        border = if (isCurrent) BorderStroke(1.dp, vipGold) else null,
        modifier = Modifier.fillMaxWidth(),
    ) {
        Row(Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                // The English name is added after a dot only when it is non-blank.
                Text(
                    level.name + if (level.enName.isNotBlank()) " · ${level.enName}" else "",
                    color = textPrimary, fontSize = 15.sp, fontWeight = FontWeight.SemiBold,
                )
                Text("累计消费 ${level.minCoinConsumed} 金币", color = textSecondary, fontSize = 12.sp)
                if (level.description.isNotBlank()) Text(level.description, color = textMuted, fontSize = 11.sp)
            }
            when {
                // The current-level check comes first, so the current level never shows 已达成;
                // levels whose threshold is above consumed get no tag.
                isCurrent -> Text("当前等级", color = vipGold, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
                consumed >= level.minCoinConsumed -> Text("已达成", color = success, fontSize = 12.sp)
            }
        }
    }
}
