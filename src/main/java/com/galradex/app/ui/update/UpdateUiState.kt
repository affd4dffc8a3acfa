package com.galradex.app.ui.update

/** A newer version the server offers: [url] is the APK; a [force]d update can't be postponed. */
data class UpdateInfo(
    val versionName: String,
    val notes: String,
    val url: String,
    val force: Boolean,
)

/** [info] is null while there is no update to offer; [progress] is the download's percentage. */
data class UpdateUiState(
    val checking: Boolean = false,
    val info: UpdateInfo? = null,
    val error: String? = null,
    val progress: Int = 0,
    val downloading: Boolean = false,
    val dismissed: Boolean = false,
)
