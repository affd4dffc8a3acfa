package com.galradex.app.ui.me

import com.galradex.app.data.api.FeedbackCategoryDto
import com.galradex.app.data.api.FeedbackDto

/** 我的意见反馈。 */
data class FeedbackUiState(
    val loading: Boolean = false,
    val list: List<FeedbackDto> = emptyList(),
    val categories: List<FeedbackCategoryDto> = emptyList(),
    val showCreate: Boolean = false,
    val category: String = "",
    val content: String = "",
    val submitting: Boolean = false,
    val error: String? = null,
)
