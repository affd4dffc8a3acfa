/*
 * Shows a full-screen dialog that decodes an image from a Uri, lets the user pinch and drag it
 * behind a fixed square frame, and on confirm turns the framed area into JPEG bytes. The
 * composable keeps scale and offsets as state. The transform callback updates them, the Image's
 * graphics layer draws with them, and the confirm button passes their current values to
 * cropAndEncode. cropAndEncode inverts the same centered transform to map the frame back to source
 * pixels, so any change to how the Image is placed or transformed must be matched there.
 */
package com.galradex.app.ui.me

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.rememberTransformableState
import androidx.compose.foundation.gestures.transformable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.galradex.app.ui.theme.Black
import com.galradex.app.ui.theme.Primary
import com.galradex.app.ui.theme.TextPrimary
import java.io.ByteArrayOutputStream

/**
 * 头像裁剪弹窗：
 *  - 黑底占满屏幕
 *  - 图片原始宽高 + pinch 缩放 / 拖动
 *  - 屏幕中央固定方形白描边取景框，图片作为背景跟随手势滑动
 *  - 底部「取消」「确定」按钮；取景框外的区域直接暗场（半透明黑色遮罩）
 */
@Composable
fun AvatarCropDialog(
    uri: Uri,
    onCancel: () -> Unit,
    onConfirm: (ByteArray) -> Unit
) {
    val ctx = LocalContext.current
    val density = LocalDensity.current

    // 解码 uri → Bitmap（长边超过 2048 时按 2 的幂降采样）
    val bitmap = remember(uri) {
        // Any exception while opening or decoding is caught and becomes a null bitmap, as does a
        // null stream from openInputStream; a null bitmap leads to the failure message below.
        runCatching {
            ctx.contentResolver.openInputStream(uri)?.use { stream ->
                val opts = BitmapFactory.Options().apply { inJustDecodeBounds = true }
                // With inJustDecodeBounds set, this pass only fills outWidth and outHeight. The
                // stream is then used up, so the pixel decode below opens a second stream.
                BitmapFactory.decodeStream(stream, null, opts)
                val longSide = maxOf(opts.outWidth, opts.outHeight)
                var sample = 1
                if (longSide > 2048) {
                    var s = longSide
                    // The sample doubles while halving still leaves at least 2048. For example, a
                    // 5000 px long side gives sample 2 (decoded at about 2500), and 4096 gives
                    // sample 2 (decoded at 2048).
                    while (s / 2 >= 2048) { sample *= 2; s /= 2 }
                }
                val opts2 = BitmapFactory.Options().apply { inSampleSize = sample }
                ctx.contentResolver.openInputStream(uri).use { s2 -> BitmapFactory.decodeStream(s2, null, opts2) }
            }
        }.getOrNull()
    }

    Dialog(
        onDismissRequest = onCancel,
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        // When decoding failed, the dialog shows only a message on black with no buttons, so
        // closing goes through onDismissRequest, which calls onCancel.
        if (bitmap == null) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Black),
                contentAlignment = Alignment.Center
            ) {
                Text("图片加载失败", color = TextPrimary)
            }
            return@Dialog
        }

        // 画布尺寸（BoxWithConstraints 里给到具体像素）
        BoxWithConstraints(modifier = Modifier.fillMaxSize().background(Black)) {
            val containerWPx = with(density) { maxWidth.toPx() }
            val containerHPx = with(density) { maxHeight.toPx() }
            // For example, a 1080 by 2340 px container gives an 864 px frame.
            val cropSizePx = minOf(containerWPx, containerHPx) * 0.8f  // 保留左右边距，取景框不顶边

            // 初始缩放让图片短边铺满取景框；手势缩放限制在其 0.5 ~ 8 倍
            val baseScale = remember(bitmap) {
                val sx = cropSizePx / bitmap.width
                val sy = cropSizePx / bitmap.height
                // Taking the larger ratio makes the shorter image side exactly fill the frame. A
                // 2000 by 1500 bitmap in an 864 px frame gives max(0.432, 0.576) = 0.576, so 1500
                // px spans 864 and 2000 px spans 1152.
                maxOf(sx, sy)
            }
            var scale by remember(bitmap) { mutableFloatStateOf(baseScale) }
            var offsetX by remember(bitmap) { mutableFloatStateOf(0f) }
            var offsetY by remember(bitmap) { mutableFloatStateOf(0f) }

            val transformableState = rememberTransformableState { zoomChange, panChange, _ ->
                scale = (scale * zoomChange).coerceIn(0.5f * baseScale, baseScale * 8f)
                offsetX += panChange.x
                offsetY += panChange.y
            }

            // The image is laid out at its pixel size, converted to dp so one layout pixel matches
            // one bitmap pixel, and centered regardless of the container constraints. The graphics
            // layer then scales about its center and translates by the offset, so a source pixel p
            // lands at container center + offset + scale × (p − bitmap center).
            Image(
                bitmap = bitmap.asImageBitmap(),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.Center)
                    .requiredSize(
                        width = with(density) { bitmap.width.toDp() },
                        height = with(density) { bitmap.height.toDp() }
                    )
                    .graphicsLayer {
                        scaleX = scale
                        scaleY = scale
                        translationX = offsetX
                        translationY = offsetY
                    }
                    .transformable(transformableState)
            )

            // 暗场遮罩：四块矩形挖出中间方形取景框。
            Canvas(modifier = Modifier.fillMaxSize()) {
                // 中间方形位置（居中 cropSizePx）
                val cx = size.width / 2f
                val cy = size.height / 2f
                // Continuing the 1080 by 2340 example with an 864 px frame, boxLeft is 108 and
                // boxTop 738. The top and bottom bands are 738 px tall, and the side bands are 108
                // px wide and 864 px tall.
                val boxLeft = cx - cropSizePx / 2f
                val boxTop = cy - cropSizePx / 2f
                val overlay = Color.Black.copy(alpha = 0.65f)
                // 上
                drawRect(overlay, topLeft = Offset(0f, 0f), size = Size(size.width, boxTop))
                // 下
                drawRect(overlay, topLeft = Offset(0f, boxTop + cropSizePx),
                    size = Size(size.width, size.height - boxTop - cropSizePx))
                // 左
                drawRect(overlay, topLeft = Offset(0f, boxTop), size = Size(boxLeft, cropSizePx))
                // 右
                drawRect(overlay, topLeft = Offset(boxLeft + cropSizePx, boxTop),
                    size = Size(size.width - boxLeft - cropSizePx, cropSizePx))
                // 描边（白色 2dp）
                drawRect(
                    color = Color.White,
                    topLeft = Offset(boxLeft, boxTop),
                    size = Size(cropSizePx, cropSizePx),
                    style = Stroke(width = with(density) { 2.dp.toPx() })
                )
            }

            // 顶部标题 chip（居中 "裁剪头像"）
            Surface(
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .padding(top = 40.dp),
                shape = RoundedCornerShape(16.dp),
                color = Color.Black.copy(alpha = 0.5f)
            ) {
                Text(
                    text = "裁剪头像",
                    color = Color.White,
                    modifier = Modifier.padding(horizontal = 12.dp, vertical = 6.dp)
                )
            }

            // 底部按钮 [取消] [确定]
            Row(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .padding(horizontal = 24.dp, vertical = 32.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.Top
            ) {
                OutlinedButton(onClick = onCancel, modifier = Modifier.weight(1f)) { Text("取消") }
                // The current scale and offsets are read at click time. If cropAndEncode returns
                // null, onConfirm is not called and nothing else happens here.
                Button(
                    onClick = {
                        val bytes = cropAndEncode(
                            src = bitmap,
                            containerSize = IntSize(containerWPx.toInt(), containerHPx.toInt()),
                            cropSizePx = cropSizePx,
                            scale = scale,
                            offsetX = offsetX, offsetY = offsetY
                        )
                        if (bytes != null) onConfirm(bytes)
                    },
                    modifier = Modifier.weight(1f),
                    colors = ButtonDefaults.buttonColors(containerColor = Primary)
                ) { Text("确定") }
            }
        }
    }
}

/**
 * 按当前 transform 从源图里裁出中心取景框对应的方形区域，缩放到 [600, 600] 后
 * JPEG 压缩返回；区域无效时返回 null。
 */
private fun cropAndEncode(
    src: Bitmap,
    @Suppress("UNUSED_PARAMETER") containerSize: IntSize,
    cropSizePx: Float,
    scale: Float,
    offsetX: Float,
    offsetY: Float
): ByteArray? {
    // 取景框中心在屏幕坐标 = containerCenter
    // 源图在屏幕坐标 = containerCenter + offset + zoom * (p_src - srcCenter)
    // 要找屏幕点 (cx, cy) 对应的 p_src：
    //   p_src = srcCenter + (cx - center - offset) / zoom
    val srcCenterX = src.width / 2f
    val srcCenterY = src.height / 2f
    // 取景框中心屏幕坐标是 containerCenter（= 屏幕中心），所以：
    val centerScreenX = 0f
    // Coordinates here are measured from the container center, the same origin the Image transform
    // uses, so the frame center is 0,0 and its top-left sits at minus half the frame size.
    val centerScreenY = 0f
    // 所求为取景框左上的屏幕坐标转成源图像素坐标：
    val cropLeftScreenX = centerScreenX - cropSizePx / 2f
    val cropTopScreenY = centerScreenY - cropSizePx / 2f
    // This inverts the display transform. With the 2000 by 1500 bitmap, scale 0.576, an 864 px
    // frame and no offset, left is 1000 + (−432 − 0) / 0.576 = 250 and top is 750 − 750 = 0,
    // giving a 1500 px square. Dragging the image 100 px right moves left to about 76.
    val cropLeftPx = srcCenterX + (cropLeftScreenX - offsetX) / scale
    val cropTopPx = srcCenterY + (cropTopScreenY - offsetY) / scale
    val cropSizeSrcPx = cropSizePx / scale

    // Truncation and clamping keep the top-left inside the bitmap, so a frame that starts left of
    // or above the image is shifted onto it rather than padded.
    val left = cropLeftPx.toInt().coerceIn(0, src.width - 1)
    val top = cropTopPx.toInt().coerceIn(0, src.height - 1)
    var w = cropSizeSrcPx.toInt().coerceAtLeast(1)
    var h = cropSizeSrcPx.toInt().coerceAtLeast(1)
    // Width and height are trimmed where the frame extends past the right or bottom edge, so the
    // region can be non-square; it is still scaled to exactly 600 by 600 below.
    if (left + w > src.width) w = src.width - left
    if (top + h > src.height) h = src.height - top
    if (w <= 0 || h <= 0) return null

    val cropped = Bitmap.createBitmap(src, left, top, w, h)
    val targetSize = 600
    val scaled = Bitmap.createScaledBitmap(cropped, targetSize, targetSize, true)
    // createScaledBitmap can return the same object when the size already matches, and
    // createBitmap returns the source itself for a crop of the whole bitmap. Neither the bitmap
    // about to be compressed nor the one on screen is recycled.
    if (scaled !== cropped && cropped !== src) cropped.recycle()

    val baos = ByteArrayOutputStream()
    // JPEG 质量 88
    scaled.compress(Bitmap.CompressFormat.JPEG, 88, baos)
    // Recycling comes after compress because compress reads these pixels into baos. When scaled is
    // the same object as cropped, this is also where cropped is released, since the check above
    // skipped it.
    if (scaled !== src) scaled.recycle()
    return baos.toByteArray()
}
