/*
 * Wraps the comment-drawer list builder as a function object that takes a LazyListScope, restoring
 * the comment types on its loosely typed state holders before delegating.
 */
package com.galradex.app.ui.components

import androidx.compose.runtime.MutableState

@Suppress("unused")
private class CommentListContent(
    private val state: androidx.compose.runtime.State<*>,
    private val currentUserId: Long,
    private val vm: CommentViewModel,
    private val pendingDelete: MutableState<*>,
    private val replyTo: MutableState<*>,
) : kotlin.jvm.functions.Function1<androidx.compose.foundation.lazy.LazyListScope, Any?> {
    /**
     * The casts only restore generic types, which are erased at runtime, so they do not check the
     * held values; the scope and all fields pass straight through.
     */
    override fun invoke(scope: androidx.compose.foundation.lazy.LazyListScope): Any? = @Suppress("UNCHECKED_CAST")CommentDrawerContent.commentDrawerLambda(state as androidx.compose.runtime.State<com.galradex.app.viewmodel.CmtState>, currentUserId, vm, pendingDelete as androidx.compose.runtime.MutableState<com.galradex.app.data.api.CommentDto?>, replyTo as androidx.compose.runtime.MutableState<com.galradex.app.data.api.CommentDto?>, scope)
}
