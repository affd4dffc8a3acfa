/*
 * Names the two feed tabs that FeedUiState switches between.
 */
package com.galradex.app.ui.feed

enum class FeedTab { Recommend, Follow }
