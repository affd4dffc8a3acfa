/*
 * Gathers the upload flow's state in one immutable data class, so each change produces a new
 * instance.
 */
package com.galradex.app.ui.upload

import java.io.File

/**
 * Defaults give an Idle start: no file, empty text, zero counts and limits, and no error or
 * result.
 */
data class UploadUiState(
    val stage: UploadStage = UploadStage.Idle,
    val pickedFile: File? = null,
    val pickedFileName: String = "",
    val pickedFileSize: Long = 0L,
    val pickedDurationSec: Int = 0,
    val title: String = "",
    val description: String = "",
    val isPremium: Boolean = false,
    val coinPrice: Int = 0,
    val progress: Int = 0,
    val uploadedBytes: Long = 0L,
    val totalBytes: Long = 0L,
    val resuming: Boolean = false,
    val errorMessage: String? = null,
    val resultVideoId: Long? = null,
    val maxDurationSec: Int = 0,
    val maxSizeBytes: Long = 0,
)
