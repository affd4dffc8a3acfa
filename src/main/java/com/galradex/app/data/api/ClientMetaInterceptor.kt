/*
 * Adds three headers to every outgoing request: client source, a fixed version string and the send
 * time in epoch milliseconds. header() replaces any same-named header already set.
 */
package com.galradex.app.data.api

import okhttp3.Interceptor
import okhttp3.Response

class ClientMetaInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()
        val request = original.newBuilder()
            .header("X-Client-Source", "android")
            .header("X-Client-Version", "0.8.3")
            .header("X-Client-Ts", System.currentTimeMillis().toString())
            .build()
        return chain.proceed(request)
    }
}
