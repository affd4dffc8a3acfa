/*
 * Draws one ad as a full feed page: the ad image cropped over a black background, with a small
 * label, the ad name and a button along the bottom. Tapping the page or the button runs the same
 * action, which reports a click and then opens the landing address when one is set, while a view
 * is reported each time the page becomes current.
 */
package com.galradex.app.ui.feed

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import com.galradex.app.data.api.AdDto
import com.galradex.app.ui.theme.primary

/**
 * 信息流里的一页广告：整页素材图 + 「广告」角标、名称与「查看详情」。
 * 翻到该页（[isCurrent]）时上报一次曝光；点击上报点击并打开落地页（有 target_url 时）。
 */
@Composable
fun AdPage(ad: AdDto, isCurrent: Boolean, onAdView: () -> Unit, onAdClick: () -> Unit) {
    val context = LocalContext.current
    // Keyed on ad.id and isCurrent, this reruns whenever either changes and reports only on runs
    // where isCurrent is true, so current → not current → current sends two views, while plain
    // recomposition sends none.
    LaunchedEffect(ad.id, isCurrent) { if (isCurrent) onAdView() }
    // The click is reported before the address check, so an ad with a null or blank targetUrl
    // still counts the click but opens nothing; runCatching keeps a failed startActivity from
    // crashing the tap, and the trailing Unit gives the lambda a () -> Unit type.
    val open = {
        onAdClick()
        ad.targetUrl?.takeIf { it.isNotBlank() }?.let { url ->
            runCatching { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url))) }
        }
        Unit
    }
    Box(Modifier.fillMaxSize().background(Color.Black).clickable(onClick = open)) {
        // The cover image is preferred, and mediaUrl is used only when coverUrl is null.
        AsyncImage(
            model = ad.coverUrl ?: ad.mediaUrl,
            contentDescription = ad.name,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop,
        )
        Column(
            modifier = Modifier
                .align(Alignment.BottomStart)
                .padding(start = 14.dp, end = 14.dp, bottom = 40.dp),
        ) {
            Text(
                text = "广告",
                color = Color.White,
                fontSize = 11.sp,
                modifier = Modifier
                    .clip(RoundedCornerShape(4.dp))
                    .background(Color.White.copy(alpha = 0.25f))
                    .padding(horizontal = 6.dp, vertical = 2.dp),
            )
            Spacer(Modifier.height(8.dp))
            Text(ad.name, color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
            Spacer(Modifier.height(12.dp))
            // The button reuses the page's open action, so both paths report and navigate the same
            // way.
            Button(onClick = open, colors = ButtonDefaults.buttonColors(containerColor = primary)) {
                Text("查看详情")
            }
        }
    }
}
