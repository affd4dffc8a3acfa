/*
 * Wraps a lifecycle observer as a Compose DisposableEffect result, so disposing the effect
 * detaches that observer from the owner's lifecycle.
 */
package com.galradex.app.ui.feed

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * DisposableEffectResult接口的实现，用于管理生命周期观察者的生命周期
 * 当Composable函数离开组合时，自动移除生命周期观察者
 */
internal class LifecycleObserverDisposable(
    private val lifecycleOwner: LifecycleOwner,
    private val observer: LifecycleEventObserver
) : DisposableEffectResult {
    /**
     * 当组件被销毁时调用，移除生命周期观察者
     */
    override fun dispose() {
        // Removes only this observer instance; other observers on the same lifecycle stay
        // attached.
        lifecycleOwner.lifecycle.removeObserver(observer)
    }
}
