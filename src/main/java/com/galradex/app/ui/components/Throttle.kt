/*
 * Drops clicks that arrive within a time window after the last accepted one.
 * rememberThrottledOnClick keeps the time of the last accepted click in remembered state and
 * returns a wrapper that forwards to onClick only once the window has passed. throttledClickable
 * puts the same wrapper onto Modifier.clickable.
 */
package com.galradex.app.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed

/** 默认节流窗口，单位毫秒。1 秒内重复点击会被吞掉。 */
const val DEFAULT_THROTTLE_MS: Long = 1000L

/**
 * 把原始 onClick 包一层节流，避免 1 秒内连点。
 *
 * 用法：
 * ```
 * val onClick = rememberThrottledOnClick { viewModel.save() }
 * Button(onClick = onClick) { ... }
 * ```
 */
@Composable
fun rememberThrottledOnClick(
    windowMs: Long = DEFAULT_THROTTLE_MS,
    onClick: () -> Unit,
): () -> Unit {
    // This starts at 0, so the first click always passes the check.
    val lastClickRef = remember { mutableLongStateOf(0L) }
    return remember(windowMs, onClick) {
        {
            val now = System.currentTimeMillis()
            // With 1000 ms, if a click is accepted at 5000, a click at 5600 gives 600 and is
            // dropped. A click at 6000 gives exactly 1000 and passes.
            if (now - lastClickRef.longValue >= windowMs) {
                // Only accepted clicks update the timestamp, so dropped clicks don't extend the
                // window.
                lastClickRef.longValue = now
                onClick()
            }
            // 否则丢弃本次点击
        }
    }
}

/**
 * `Modifier.clickable` 的节流版本（带波纹）。
 *
 * ```
 * Modifier.throttledClickable { doSomething() }
 * ```
 */
fun Modifier.throttledClickable(
    enabled: Boolean = true,
    window: Long = DEFAULT_THROTTLE_MS,
    onClick: () -> Unit,
): Modifier = composed {
    // composed gives each modified element its own remembered timestamp.
    val throttled = rememberThrottledOnClick(window, onClick)
    clickable(enabled = enabled, onClick = throttled)
}
