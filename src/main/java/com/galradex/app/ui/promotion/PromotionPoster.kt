package com.galradex.app.ui.promotion

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter

/** 把 [content] 编码为 [size]×[size] 的黑白二维码；编码失败返回 null。 */
fun generateQrBitmap(content: String, size: Int): Bitmap? = runCatching {
    val matrix = QRCodeWriter().encode(
        content, BarcodeFormat.QR_CODE, size, size,
        mapOf(EncodeHintType.CHARACTER_SET to "UTF-8", EncodeHintType.MARGIN to 1),
    )
    val pixels = IntArray(matrix.width * matrix.height) { i ->
        if (matrix.get(i % matrix.width, i / matrix.width)) Color.BLACK else Color.WHITE
    }
    Bitmap.createBitmap(pixels, matrix.width, matrix.height, Bitmap.Config.ARGB_8888)
}.getOrNull()

/** 邀请海报：标题、副标题、居中的二维码、邀请码与链接。 */
fun buildPromotionPoster(
    qrBitmap: Bitmap,
    title: String,
    subtitle: String,
    shareCode: String,
    shareUrl: String,
): Bitmap {
    val w = 720
    val h = 1080
    val poster = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(poster)
    canvas.drawColor(Color.rgb(0x14, 0x14, 0x1E))
    val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER }

    paint.color = Color.WHITE
    paint.textSize = 52f
    paint.typeface = Typeface.DEFAULT_BOLD
    canvas.drawText(title, w / 2f, 150f, paint)
    paint.color = Color.rgb(0xB0, 0xB0, 0xB8)
    paint.textSize = 28f
    paint.typeface = Typeface.DEFAULT
    canvas.drawText(subtitle, w / 2f, 210f, paint)

    // 白底圆角卡片托住二维码
    val qrSize = 440f
    val qrTop = 290f
    val card = RectF((w - qrSize) / 2 - 24, qrTop - 24, (w + qrSize) / 2 + 24, qrTop + qrSize + 24)
    paint.color = Color.WHITE
    canvas.drawRoundRect(card, 24f, 24f, paint)
    canvas.drawBitmap(qrBitmap, null, RectF((w - qrSize) / 2, qrTop, (w + qrSize) / 2, qrTop + qrSize), null)

    paint.color = Color.WHITE
    paint.textSize = 34f
    paint.typeface = Typeface.DEFAULT_BOLD
    canvas.drawText("邀请码：$shareCode", w / 2f, card.bottom + 90f, paint)
    paint.color = Color.rgb(0x88, 0x88, 0x90)
    paint.textSize = 22f
    paint.typeface = Typeface.DEFAULT
    canvas.drawText(shareUrl, w / 2f, card.bottom + 140f, paint)
    return poster
}

/** 以 PNG 存入系统相册（Pictures）；成功返回图片 Uri，失败返回 null。 */
fun savePosterToGallery(ctx: Context, bmp: Bitmap, name: String): Uri? {
    val resolver = ctx.contentResolver
    val values = ContentValues().apply {
        put(MediaStore.Images.Media.DISPLAY_NAME, "$name.png")
        put(MediaStore.Images.Media.MIME_TYPE, "image/png")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
            put(MediaStore.Images.Media.IS_PENDING, 1)
        }
    }
    val uri = runCatching { resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) }.getOrNull()
        ?: return null
    val written = runCatching {
        resolver.openOutputStream(uri)?.use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) } == true
    }.getOrDefault(false)
    if (!written) {
        runCatching { resolver.delete(uri, null, null) }
        return null
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        resolver.update(uri, ContentValues().apply { put(MediaStore.Images.Media.IS_PENDING, 0) }, null, null)
    }
    return uri
}
