/*
 * Draws a vertical column of controls beside a video: a round author avatar with an optional
 * follow badge, then like, comment, collect and share items with shortened counts, and a round
 * danmaku button. ActionRail wraps each callback except onAvatar with rememberThrottledOnClick and
 * hands the wrapped lambdas to VectorRailItem or PngRailItem. Both item kinds put CountLabel under
 * their icon. Followed, liked and collected flags and all counts come only from parameters, so the
 * caller must recompose with new values after an action for the icons and numbers to change.
 * formatCount turns raw counts into the short labels.
 */
package com.galradex.app.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import com.galradex.app.R
import com.galradex.app.ui.theme.primary

/** 收藏激活时的金色。 */
private val DyCollectGold = Color(0xFFFCB303)

/**
 * 视频旁的互动轨：作者头像（可叠加关注按钮）、点赞、评论、收藏、分享和「弹」幕按钮。
 *
 * - [showFollow] 控制头像下方的关注按钮（未关注=「+」/ 已关注=「✓」）；
 * - 点赞/收藏用矢量图标着色（白 ↔ 主色/金），分享用 PNG 图标。
 * 数值缩写（1.2w / 3.4k）。除头像外的点击经节流。
 */
@Composable
fun ActionRail(
    authorAvatar: String,
    isFollowed: Boolean,
    showFollow: Boolean,
    isLiked: Boolean,
    isCollected: Boolean,
    likeCount: Int,
    commentCount: Int,
    collectCount: Int,
    shareCount: Int,
    onAvatar: () -> Unit,
    onFollow: () -> Unit,
    onLike: () -> Unit,
    onComment: () -> Unit,
    onCollect: () -> Unit,
    onShare: () -> Unit,
    /** 点击「弹」按钮时回调。 */
    onDanmaku: () -> Unit = {},
    modifier: Modifier = Modifier,
) {
    // Wrappers are built at the top of the composable, before any branch, so the same set is
    // created on every recomposition. onAvatar alone goes straight to its clickable without this
    // wrapper.
    val gFollow = rememberThrottledOnClick(onClick = onFollow)
    val gLike = rememberThrottledOnClick(onClick = onLike)
    val gComment = rememberThrottledOnClick(onClick = onComment)
    val gCollect = rememberThrottledOnClick(onClick = onCollect)
    val gShare = rememberThrottledOnClick(onClick = onShare)
    val gDanmaku = rememberThrottledOnClick(onClick = onDanmaku)

    // The caller's modifier comes first, so this fixed end and bottom padding is applied after
    // anything the caller sets.
    Column(
        modifier = modifier.padding(end = 10.dp, bottom = 100.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // BottomCenter alignment plus the 11.dp offset centres the 22.dp badge on the avatar's
        // bottom edge: aligned, the badge centre sits at 37.dp of the 48.dp avatar, and 37 + 11 =
        // 48.
        Box(contentAlignment = Alignment.BottomCenter) {
            // Each clickable passes indication = null with its own interaction source, so taps
            // show no ripple.
            val avatarInteraction = remember { MutableInteractionSource() }
            AsyncImage(
                model = authorAvatar,
                contentDescription = "avatar",
                modifier = Modifier
                    .size(48.dp)
                    .clip(CircleShape)
                    .border(2.dp, Color.White, CircleShape)
                    .clickable(interactionSource = avatarInteraction, indication = null, onClick = onAvatar),
            )
            // When showFollow is false no badge is drawn and isFollowed has no effect.
            if (showFollow) {
                // 关注按钮：未关注显示「+」，已关注显示「✓」
                val followInteraction = remember { MutableInteractionSource() }
                Box(
                    modifier = Modifier
                        .offset(y = 11.dp)
                        .size(22.dp)
                        .clip(CircleShape)
                        .background(if (isFollowed) Color.White.copy(alpha = 0.2f) else primary)
                        .clickable(interactionSource = followInteraction, indication = null, onClick = gFollow),
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(
                        imageVector = if (isFollowed) Icons.Filled.Check else Icons.Filled.Add,
                        contentDescription = if (isFollowed) "已关注" else "关注",
                        tint = Color.White,
                        modifier = Modifier.size(16.dp),
                    )
                }
            }
        }
        // Offset does not enlarge the Box's measured size, so this gap must hold the 11.dp the
        // badge hangs below the avatar.
        Spacer(Modifier.height(22.dp))
        // Like turns primary when isLiked; the collect star below turns gold and uses 36.dp
        // instead of the 32.dp default.
        VectorRailItem(R.drawable.ic_dy_heart, if (isLiked) primary else Color.White, formatCount(likeCount), gLike)
        VectorRailItem(R.drawable.ic_dy_message, Color.White, formatCount(commentCount), gComment)
        VectorRailItem(R.drawable.ic_dy_star, if (isCollected) DyCollectGold else Color.White, formatCount(collectCount), gCollect, iconSize = 36.dp)
        // Share has no active state and always renders white.
        PngRailItem(R.drawable.ic_dy_share, formatCount(shareCount), gShare)
        // 弹幕按钮
        Spacer(Modifier.height(4.dp))
        // The danmaku button shows no count and is laid out inline rather than through a rail
        // item.
        val danmakuInteraction = remember { MutableInteractionSource() }
        Box(
            modifier = Modifier
                .size(28.dp)
                .clip(CircleShape)
                .background(Color.White.copy(alpha = 0.18f))
                .clickable(interactionSource = danmakuInteraction, indication = null, onClick = gDanmaku),
            contentAlignment = Alignment.Center,
        ) { Text("弹", color = Color.White, fontSize = 13.sp, fontWeight = FontWeight.SemiBold) }
    }
}

/** 矢量图标项：图标以 [tint] 着色。 */
@Composable
private fun VectorRailItem(
    iconRes: Int,
    tint: Color,
    label: String,
    onClick: () -> Unit,
    iconSize: Dp = 32.dp,
) {
    val interaction = remember { MutableInteractionSource() }
    // The whole column, icon and label together, is the tap target, so tapping the count also
    // fires onClick.
    Column(
        modifier = Modifier
            .padding(vertical = 7.dp)
            .clickable(interactionSource = interaction, indication = null, onClick = onClick),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The formatted label doubles as the content description, so accessibility services read
        // out the count, such as "1.2k".
        Icon(painter = painterResource(iconRes), contentDescription = label, tint = tint, modifier = Modifier.size(iconSize))
        Spacer(Modifier.height(2.dp))
        CountLabel(label)
    }
}

/** PNG 图标项：以纯白 tint 着色。 */
@Composable
private fun PngRailItem(
    iconRes: Int,
    label: String,
    onClick: () -> Unit,
) {
    val interaction = remember { MutableInteractionSource() }
    Column(
        modifier = Modifier
            .padding(vertical = 7.dp)
            .clickable(interactionSource = interaction, indication = null, onClick = onClick),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // ColorFilter.tint keeps the PNG's alpha but replaces all of its colours with white.
        Image(
            painter = painterResource(iconRes),
            contentDescription = label,
            colorFilter = ColorFilter.tint(Color.White),
            modifier = Modifier.size(32.dp),
        )
        Spacer(Modifier.height(2.dp))
        CountLabel(label)
    }
}

/**
 * Shared by both item kinds so every count uses the same white 11.sp medium style.
 */
@Composable
private fun CountLabel(label: String) {
    Text(
        text = label,
        color = Color.White,
        fontSize = 11.sp,
        fontWeight = FontWeight.Medium,
        textAlign = TextAlign.Center,
    )
}

/**
 * Negative values fall into the first branch and are clamped to "0"; 1234 becomes 1.234 and prints
 * "1.2k"; 12345 becomes 1.2345 and prints "1.2w". format uses the default locale, so the decimal
 * separator follows the device settings.
 */
private fun formatCount(n: Int): String = when {
    n < 1000 -> n.coerceAtLeast(0).toString()
    n < 10000 -> "%.1fk".format(n / 1000.0)
    else -> "%.1fw".format(n / 10000.0)
}
