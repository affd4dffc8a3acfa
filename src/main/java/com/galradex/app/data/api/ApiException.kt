package com.galradex.app.data.api

// ---------------------------------------------------------------
// Error handling
// ---------------------------------------------------------------

fun <T> ApiResp<T>.unwrap(): T {
    // Any nonzero code is a failure; a null msg falls back to a generic message.
    if (code != 0) throw ApiException(code, msg ?: "请求失败")
    // A success with null data also throws, carrying code 0; use unwrapOrNull when empty data is
    // acceptable.
    return data ?: throw ApiException(code, msg ?: "返回空")
}

fun <T> ApiResp<T>.unwrapOrNull(): T? {
    if (code != 0) throw ApiException(code, msg ?: "请求失败")
    return data
}

/** A reply whose envelope code is not 0: [msg] is the server's message. */
class ApiException(val code: Int, val msg: String) : RuntimeException(msg)
