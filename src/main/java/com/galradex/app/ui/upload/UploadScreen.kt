/*
 * Builds the single-form video upload screen in Compose around the state flow exposed by
 * UploadViewModel. A video is chosen through the system content picker, and its display name and
 * size are read from the content resolver before being passed to model.onFilePicked. Once a file
 * is picked, title and coin-price fields appear, and every edit, submit and reset is forwarded to
 * the model. The stage then selects the action area: a publish button when idle or failed, a
 * progress block while signing, uploading or creating, and a success card at the end. Apart from
 * scroll position, the screen keeps no upload data of its own; every displayed value comes from
 * the collected state, and formatBytes formats sizes for all the views.
 */
package com.galradex.app.ui.upload

import android.content.Context
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CheckCircle
import androidx.compose.material.icons.outlined.CloudUpload
import androidx.compose.material.icons.outlined.ErrorOutline
import androidx.compose.material.icons.outlined.VideoFile
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import com.galradex.app.ui.components.FormCard
import com.galradex.app.ui.components.FormPrimaryButton
import com.galradex.app.ui.theme.Black
import com.galradex.app.ui.theme.Danger
import com.galradex.app.ui.theme.Primary
import com.galradex.app.ui.theme.SurfaceAlt
import com.galradex.app.ui.theme.Success
import com.galradex.app.ui.theme.TextMuted
import com.galradex.app.ui.theme.TextPrimary
import com.galradex.app.ui.theme.TextSecondary

/**
 * 上传页（单表单无步骤）。
 *
 *  - 全局黑底。
 *  - 视频区：未选文件时显示选择入口，选中后显示文件名 / 大小 / 时长。
 *  - 主操作按钮：单个 FormPrimaryButton「发布」；上传过程中显示进度，成功后显示成功卡。
 *  - 成功卡含「再上传一条」按钮。
 *
 * 进度文案按 [UploadStage] 区分：Signing / Uploading / Creating。
 */
@Composable
fun UploadScreen(
    controller: NavController,
    model: UploadViewModel = hiltViewModel(),
) {
    val ctx = LocalContext.current
    // collectAsState subscribes to the model's flow and recomposes on each new emission, so every
    // read of state below sees the current snapshot.
    val state by model.state.collectAsState()
    val scroll = rememberScrollState()

    // ── 系统文件选择器 ──
    val picker = rememberLauncherForActivityResult(
        ActivityResultContracts.GetContent(),
    ) { uri ->
        if (uri != null) {
            // The callback only acts on a non-null uri, so cancelling the picker leaves the
            // current selection untouched. queryFileMeta returns a name and size even when the
            // provider exposes neither, falling back to its defaults.
            val meta = queryFileMeta(ctx, uri)
            model.onFilePicked(ctx, uri, meta.first, meta.second)
        }
    }

    Scaffold(
        topBar = {
            Text(
                "上传视频",
                modifier = Modifier.padding(horizontal = 20.dp, vertical = 14.dp),
                color = TextPrimary,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold,
            )
        },
        containerColor = Black,
    ) { padding ->
        Column(
            Modifier
                .padding(padding)
                .verticalScroll(scroll),
        ) {
            // ───── 视频 ─────
            SectionTitle("视频文件")
            Box(Modifier.padding(horizontal = 16.dp)) {
                FormCard(padding = 0.dp) {
                    val picked = state.pickedFile
                    // Presence is decided by pickedFile, while the row's text comes from the
                    // separate pickedFileName, pickedFileSize and pickedDurationSec fields.
                    if (picked == null) {
                        EmptyFilePicker(
                            maxSeconds = state.maxDurationSec,
                            maxBytes = state.maxSizeBytes,
                            onPick = { picker.launch("video/*") },
                        )
                    } else {
                        PickedFileRow(
                            fileName = state.pickedFileName,
                            sizeBytes = state.pickedFileSize,
                            durationSec = state.pickedDurationSec,
                            onClick = { picker.launch("video/*") },
                        )
                    }
                }
            }

            // ───── 表单（仅拣到文件后展示） ─────
            if (state.pickedFile != null) {
                // Title, price and the action area are composed only after a file is picked, so
                // this screen offers no publish button without a file.
                SectionTitle("作品信息")
                Box(Modifier.padding(horizontal = 16.dp)) {
                    FormCard {
                        OutlinedTextField(
                            value = state.title,
                            onValueChange = { model.setTitle(it) },
                            modifier = Modifier.fillMaxWidth(),
                            singleLine = true,
                        )
                    }
                }

                SectionTitle("付费设置")
                Box(Modifier.padding(horizontal = 16.dp)) {
                    FormCard {
                        // Input is parsed with toIntOrNull, falling back to 0, so text such as
                        // "abc", an empty field or a number too large for Int all give price 0 and
                        // isPremium false. Typing "15" sets isPremium true and then price 15.
                        // Because the shown value is derived back from coinPrice, a typed "0"
                        // displays as an empty field.
                        OutlinedTextField(
                            value = if (state.coinPrice > 0) state.coinPrice.toString() else "",
                            onValueChange = { v -> (v.toIntOrNull() ?: 0).let { model.setIsPremium(it > 0); model.setCoinPrice(it) } },
                            modifier = Modifier.fillMaxWidth(),
                            singleLine = true,
                            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                        )
                    }
                }
                Spacer(Modifier.height(24.dp))

                Box(Modifier.padding(horizontal = 16.dp)) {
                    // Failed shows the publish button again, so a retry is simply another
                    // submit(). Picking renders nothing in this area.
                    when (state.stage) {
                        UploadStage.Idle, UploadStage.Failed -> {
                            FormPrimaryButton(
                                text = "发布",
                                onClick = { model.submit() },
                            )
                        }
                        UploadStage.Signing, UploadStage.Uploading, UploadStage.Creating -> {
                            ProgressBlock(state)
                        }
                        UploadStage.Success -> {
                            SuccessCard(
                                videoId = state.resultVideoId,
                                onUploadAnother = { model.reset() },
                            )
                        }
                        UploadStage.Picking -> {}
                    }
                }

                // The error row sits below whichever action area the stage selected, so it can
                // appear next to the retry button after a failure.
                if (state.errorMessage != null) {
                    Spacer(Modifier.height(12.dp))
                    Row(
                        Modifier.padding(horizontal = 20.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Icon(Icons.Outlined.ErrorOutline, null, Modifier.size(18.dp), tint = Danger)
                        Spacer(Modifier.width(6.dp))
                        // The non-null assertion holds because errorMessage was checked just above
                        // within the same state snapshot read for this composition.
                        Text(state.errorMessage!!, color = Danger, fontSize = 13.sp)
                    }
                }
            }

            // This spacer keeps the last element clear of the screen bottom when the column is
            // scrolled to its end.
            Spacer(Modifier.height(32.dp))
        }
    }
}

// ─────────────────── 子组件 ───────────────────

@Composable
private fun SectionTitle(title: String) {
    Text(
        title,
        modifier = Modifier.padding(horizontal = 20.dp, vertical = 14.dp),
        color = TextMuted,
        fontSize = 12.sp,
        fontWeight = FontWeight.Medium,
    )
}

/**
 * 空态：点击「选择视频」触发 onPick；有时长 / 大小限制时一并展示。
 */
@Composable
internal fun EmptyFilePicker(
    maxSeconds: Int,
    maxBytes: Long,
    onPick: () -> Unit,
) {
    Column(
        Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // 顶部圆底图标 + 主副标题 + CTA
        Box(
            Modifier
                .size(56.dp)
                .clip(CircleShape)
                .background(SurfaceAlt),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                Icons.Outlined.CloudUpload,
                contentDescription = null,
                modifier = Modifier.size(28.dp),
                tint = Primary,
            )
        }
        Spacer(Modifier.height(12.dp))
        Text(
            "从相册选择视频",
            color = TextPrimary,
            fontSize = 15.sp,
            fontWeight = FontWeight.Medium,
        )
        Spacer(Modifier.height(4.dp))
        Text(
            "视频会经过审核，通过后才会展示",
            color = TextMuted,
            fontSize = 12.sp,
        )
        // The limits line appears only when at least one limit is positive; a zero or negative
        // value means that limit is left out. With maxSeconds = 60 and maxBytes = 0, only the
        // duration entry is listed and no separator appears.
        if (maxSeconds > 0 || maxBytes > 0) {
            Spacer(Modifier.height(4.dp))
            val limits = buildList {
                if (maxSeconds > 0) add("最长 $maxSeconds 秒")
                if (maxBytes > 0) add("最大 ${formatBytes(maxBytes)}")
            }
            Text(
                "限制：${limits.joinToString(" · ")}",
                color = TextMuted,
                fontSize = 11.sp,
            )
        }

        Spacer(Modifier.height(16.dp))
        FormPrimaryButton(
            text = "选择视频",
            onClick = onPick,
            modifier = Modifier.widthIn(min = 200.dp),
        )
    }
}

/**
 * 已拣文件：图标 + 单行文件名 + 大小 + 时长（如有）+ 右端按钮复用 onClick。
 */
@Composable
internal fun PickedFileRow(
    fileName: String,
    sizeBytes: Long,
    durationSec: Int,
    onClick: () -> Unit,
) {
    Row(
        Modifier
            .fillMaxWidth()
            .padding(horizontal = 14.dp, vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            Modifier
                .size(44.dp)
                .clip(RoundedCornerShape(8.dp))
                .background(SurfaceAlt),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                Icons.Outlined.VideoFile,
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                tint = Primary,
            )
        }
        Spacer(Modifier.width(12.dp))
        // weight(1f) gives the text column all the width left after the icon and the button, so a
        // long file name is cut to one line instead of pushing the button off the row.
        Column(Modifier.weight(1f)) {
            Text(
                fileName,
                color = TextPrimary,
                fontSize = 14.sp,
                maxLines = 1,
            )
            Spacer(Modifier.height(2.dp))
            // The size is always listed, and the duration only when positive. A 5 MiB file with
            // duration 0 reads "5.0 MB", and with duration 42 it reads "5.0 MB · 42s".
            val meta = buildList {
                add(formatBytes(sizeBytes))
                if (durationSec > 0) add("${durationSec}s")
            }.joinToString(" · ")
            Text(meta, color = TextMuted, fontSize = 12.sp)
        }
        TextButton(onClick = onClick) {
            Text("更换", color = Primary, fontSize = 13.sp)
        }
    }
}

/**
 * 上传 / 创记录阶段底部进度条 + 提示文案。
 */
@Composable
private fun ProgressBlock(state: UploadUiState) {
    FormCard {
        // The bar is determinate only while uploading with a known total, and it treats progress
        // as a percentage, so 40 fills 0.4 of the width. Signing, creating and uploads with an
        // unknown total get an indeterminate bar.
        if (state.stage == UploadStage.Uploading && state.totalBytes > 0) {
            LinearProgressIndicator(
                progress = { state.progress / 100f },
                modifier = Modifier.fillMaxWidth(),
                color = Primary,
                trackColor = SurfaceAlt,
            )
        } else {
            LinearProgressIndicator(
                modifier = Modifier.fillMaxWidth(),
                color = Primary,
                trackColor = SurfaceAlt,
            )
        }
        Spacer(Modifier.height(10.dp))
        // The resuming flag switches the wording for signing and uploading. The byte counts are
        // appended only when totalBytes is positive. For example, progress 40 with 2 MiB of 5 MiB
        // sent gives the text followed by "40% 2.0 MB / 5.0 MB". The else branch covers stages
        // that never route here.
        val text = when (state.stage) {
            UploadStage.Signing -> if (state.resuming) "正在续传…" else "申请上传凭证…"
            UploadStage.Uploading -> {
                val tag = if (state.resuming) "续传中" else "上传中"
                val sizeInfo = if (state.totalBytes > 0)
                    " ${formatBytes(state.uploadedBytes)} / ${formatBytes(state.totalBytes)}"
                else ""
                "$tag… ${state.progress}%$sizeInfo"
            }
            UploadStage.Creating -> "创建视频记录…"
            else -> ""
        }
        Text(text, color = TextSecondary, fontSize = 13.sp)
    }
}

/**
 * 成功卡：绿 ✓ + 视频 ID + 「再上传一条」按钮。
 */
@Composable
private fun SuccessCard(videoId: Long?, onUploadAnother: () -> Unit) {
    FormCard {
        Column(
            Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Box(
                Modifier
                    .size(56.dp)
                    .clip(CircleShape)
                    .background(SurfaceAlt),
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    Icons.Outlined.CheckCircle,
                    contentDescription = null,
                    modifier = Modifier.size(32.dp),
                    tint = Success,
                )
            }
            Spacer(Modifier.height(10.dp))
            Text("上传成功", color = TextPrimary, fontSize = 16.sp, fontWeight = FontWeight.Bold)
            Spacer(Modifier.height(4.dp))
            // A null videoId is shown as "?" instead of failing, so the card still renders when
            // the model has no ID.
            Text(
                "视频 ID #${videoId ?: "?"}\n" +
                    "等待审核员审核，通过后会自动上线",
                color = TextSecondary,
                fontSize = 13.sp,
            )
            Spacer(Modifier.height(16.dp))
            FormPrimaryButton(
                text = "再上传一条",
                onClick = onUploadAnother,
                modifier = Modifier.widthIn(min = 200.dp),
            )
        }
    }
}

// ─────────────────── 工具 ───────────────────

private fun queryFileMeta(ctx: Context, uri: Uri): Pair<String, Long> {
    // These defaults are returned unchanged when the provider gives no cursor, no row or neither
    // column.
    var name = "video.mp4"
    var size = 0L
    // contentResolver.query can return null, and use closes the cursor afterwards. getColumnIndex
    // returns -1 for a missing column, hence the >= 0 checks. Only the first row is read.
    ctx.contentResolver.query(uri, null, null, null, null)?.use { c ->
        val nameIdx = c.getColumnIndex(android.provider.OpenableColumns.DISPLAY_NAME)
        val sizeIdx = c.getColumnIndex(android.provider.OpenableColumns.SIZE)
        if (c.moveToFirst()) {
            if (nameIdx >= 0) name = c.getString(nameIdx) ?: name
            if (sizeIdx >= 0) size = c.getLong(sizeIdx)
        }
    }
    return name to size
}

/**
 * The thresholds are binary multiples of 1024, formatted to one decimal with the default locale,
 * so the decimal separator follows the device locale. For example, 1536 gives "1.5 KB", 1023 gives
 * "1023 B" and 1048576 gives "1.0 MB".
 */
private fun formatBytes(b: Long): String = when {
    b >= 1024L * 1024 * 1024 -> "%.1f GB".format(b.toDouble() / 1024 / 1024 / 1024)
    b >= 1024L * 1024 -> "%.1f MB".format(b.toDouble() / 1024 / 1024)
    b >= 1024L -> "%.1f KB".format(b.toDouble() / 1024)
    else -> "$b B"
}
