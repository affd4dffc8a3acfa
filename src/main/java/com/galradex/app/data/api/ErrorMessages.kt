package com.galradex.app.data.api

import android.util.Log
import java.io.IOException
import java.net.ConnectException
import java.net.NoRouteToHostException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLException

/**
 * 网络异常→用户友好中文。
 * ApiException 使用服务端 msg；IOException 等由此映射。
 * 非 ApiException 会打 logcat(warn) 标注原始异常类型+消息，
 * 便于用 adb logcat -s ApiError 排查。
 */
fun Throwable.toFriendlyMessage(): String {
    // Order matters: the specific IOException subclasses must precede the generic IOException
    // branch.
    val friendly = when (this) {
        is ApiException -> msg.ifBlank { "操作失败" }
        is UnknownHostException -> "网络异常，请检查网络后重试"
        is SocketTimeoutException -> "网络繁忙，请稍后重试"
        is ConnectException -> "无法连接服务器，请稍后重试"
        is NoRouteToHostException -> "网络不可达，请检查网络"
        is SSLException -> "网络握手失败，请稍后重试"
        is IOException -> "网络异常，请稍后重试"
        else -> message?.takeIf { it.isNotBlank() } ?: "操作失败，请稍后重试"
    }
    // 非 ApiException 都打到 logcat，原始 class + 原消息一起输出
    if (this !is ApiException) {
        // ApiException is not logged, since its message comes from the server, not from a
        // transport failure.
        Log.w("ApiError", "exception → friendly='$friendly', raw=${this::class.java.simpleName}: $message", this)
    }
    return friendly
}
