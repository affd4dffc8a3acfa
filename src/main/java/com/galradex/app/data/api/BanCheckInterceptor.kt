package com.galradex.app.data.api

import okhttp3.Interceptor
import okhttp3.Response
import org.json.JSONObject

/**
 * 账号封禁检测拦截器。
 *
 * 拦截思路: 不消费 body (`peekBody(4096)` 最多读 4096 字节),
 * code==40302 → 解析 msg → GlobalErrorBroker.emit(msg).
 *
 * 仅 peek body, 不修改原始 Response (chain.proceed 的 response
 * 原样 return 给调用方消费).
 *
 * body 非 JSON (HTML 错页) 时, JSONObject() throw → 捕获后忽略 — 不影响原业务.
 */
class BanCheckInterceptor : Interceptor {
    /**
     * Response is returned unchanged; peekBody copies up to 4096 bytes, so the caller can still
     * read the full body.
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        // Any parse or read failure is swallowed, so a non-JSON body never breaks the request.
        runCatching {
            val body = response.peekBody(4096).string()
            // 仅 JSON 体格式 (JSON 起始 '{' 或含 "code") 才 parse 防误伤 HTML 错页.
            if (body.length > 2 && (body[0] == '{' || body.contains("\"code\""))) {
                val json = JSONObject(body)
                // A missing code reads as 0 and is ignored; only 40302 emits a message, with a
                // fallback text when msg is absent.
                if (json.optInt("code", 0) == 40302) {
                    val msg = json.optString("msg", "账号已被封禁，如有疑问请联系客服")
                    GlobalErrorBroker.emit(msg)
                }
            }
        }
        return response
    }
}
