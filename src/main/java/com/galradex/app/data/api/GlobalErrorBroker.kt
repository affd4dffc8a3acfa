/*
 * A process-wide stream of error message strings that any code can post to and any collector can
 * observe.
 */
package com.galradex.app.data.api

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * 全局错误事件总线。
 *
 * 单例 + SharedFlow，不依赖 DI。
 */
object GlobalErrorBroker {
    /**
     * There is no replay, so messages posted while nobody collects are lost.
     */
    private val _events = MutableSharedFlow<String>(extraBufferCapacity = 8)
    val events: SharedFlow<String> = _events.asSharedFlow()

    /** 线程安全 emit；空白消息忽略，缓冲满时丢弃本条 */
    fun emit(msg: String) {
        if (msg.isNotBlank()) _events.tryEmit(msg)
    }
}
