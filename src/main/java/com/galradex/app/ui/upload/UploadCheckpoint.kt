/*
 * Holds what is saved to resume a multipart upload: the source fingerprint, the target, and the
 * tags of finished parts.
 */
package com.galradex.app.ui.upload

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UploadCheckpoint(
    val fingerprint: String,        // see fingerprintOf: path|size|mtime
    val objectKey: String,
    val uploadId: String,
    val chunkSize: Long,
    val etagsByPart: Map<Int, String>,
)
