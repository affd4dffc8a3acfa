package com.galradex.app.ui.feed

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Singleton signal bus to coordinate "refresh feed" actions.
 */
object FeedRefreshSignal {
    /**
     * One extra buffer slot lets tryEmit succeed without suspending; extra emits while it is full
     * are dropped, so rapid taps merge into one refresh.
     */
    private val _signal = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val signal: SharedFlow<Unit> = _signal.asSharedFlow()

    /** Tracks whether a refresh is currently in progress */
    private val _isRefreshing = MutableStateFlow(false)
    val isRefreshing: StateFlow<Boolean> = _isRefreshing.asStateFlow()

    fun emit() {
        _signal.tryEmit(Unit)
    }

    /**
     * Callers must reset this to false themselves; nothing here clears it.
     */
    fun setRefreshing(v: Boolean) {
        _isRefreshing.value = v
    }
}
