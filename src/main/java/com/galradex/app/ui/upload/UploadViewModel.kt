/*
 * Lets the user pick a video, checks it against server limits, and uploads it in parts straight to
 * object storage through per-part signed URLs, resuming after interruptions from a saved
 * checkpoint. A picked file is first copied into the app cache, and its duration is read there;
 * submit then validates the form, finds or starts an upload session, and hands the parts loop a
 * shared map from part number to ETag. That map is written to the checkpoint after every part, so
 * a later submit on the same copy skips the parts already sent. All UI-visible progress, stage and
 * errors flow through one state holder.
 */
package com.galradex.app.ui.upload

import android.app.Application
import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galradex.app.data.api.CreateVideoReq
import com.galradex.app.data.api.MultipartPart
import com.galradex.app.data.repository.AppRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.File
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Client-direct multipart upload via server-signed URLs:
 *   1. repo.multipartInit returns uploadId + chunkSize + objectKey
 *   2. For each chunk repo.multipartSign → presigned PUT URL → OkHttp upload
 *   3. Collect ETag per part + submit repo.multipartComplete to assemble
 *   4. repo.createVideo writes DB row
 */
@HiltViewModel
class UploadViewModel @Inject constructor(
    private val repo: AppRepository,
    private val app: Application,
) : ViewModel() {

    /**
     * Single source of UI state; every change goes through update or a whole-value replacement, so
     * callers only observe whole snapshots.
     */
    private val _state = MutableStateFlow(UploadUiState())
    val state: StateFlow<UploadUiState> = _state.asStateFlow()

    // 不设全局 timeout；分别设连接 / 读 / 写超时
    private val http = OkHttpClient.Builder()
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(5, TimeUnit.MINUTES)     // 单次响应读取上限
        .writeTimeout(30, TimeUnit.MINUTES)   // 上传 body 最大超时
        .callTimeout(0, TimeUnit.MILLISECONDS) // 不限总时长
        .retryOnConnectionFailure(true)
        .build()

    /**
     * Holds at most one saved upload at a time, judging by the load, save and clear calls below;
     * submit and uploadAllParts read and overwrite it.
     */
    private val checkpoint = UploadCheckpointStore(app)

    init {
        viewModelScope.launch {
            // A failed config fetch or a missing or non-numeric key leaves the limit at 0, and
            // submit treats 0 as no limit, so the size and duration checks are skipped.
            runCatching { repo.metaConfig() }.getOrNull()?.let { cfg ->
                _state.update {
                    it.copy(
                        maxDurationSec = (cfg["video_max_duration_sec"] as? Number)?.toInt() ?: 0,
                        maxSizeBytes = (cfg["video_max_size_bytes"] as? Number)?.toLong() ?: 0,
                    )
                }
            }
        }
    }

    fun onFilePicked(ctx: Context, uri: Uri, displayName: String, size: Long) {
        viewModelScope.launch(Dispatchers.IO) {
            // The picked content is copied into a cache file so that it can be read by offset and
            // measured for its length. The file stays until reset deletes it or another video is
            // picked. It is named after the uri, and a whole copy is kept, so picking the same
            // video again (also after the app was killed mid-upload) gives the same file and
            // fingerprint, and the saved upload resumes.
            val cacheFile = File(ctx.cacheDir, "upload_${uri.toString().hashCode()}.mp4")
            runCatching {
                // A non-positive size always forces a fresh copy; otherwise an existing cache file
                // of the same length is reused as is.
                if (size <= 0 || cacheFile.length() != size) {
                    ctx.contentResolver.openInputStream(uri)?.use { input ->
                        cacheFile.outputStream().use { output -> input.copyTo(output) }
                    }
                }
            }.getOrElse {
                // Drops a partial copy so a later pick of the same uri does not reuse a truncated
                // file.
                cacheFile.delete()
                _state.update { s -> s.copy(errorMessage = "读取文件失败: ${it.message}", stage = UploadStage.Failed) }
                return@launch
            }
            // Deletes the previous pick's cache file, except when the same uri was picked again
            // and maps to this same file.
            _state.value.pickedFile?.takeIf { it != cacheFile }?.delete()

            // 读时长
            val durationSec = runCatching {
                // Duration is whole seconds, truncated: 59,900 ms gives 59. Any failure yields 0,
                // which also disables the duration check in submit.
                android.media.MediaMetadataRetriever().use { mmr ->
                    mmr.setDataSource(cacheFile.absolutePath)
                    val ms = mmr.extractMetadata(
                        android.media.MediaMetadataRetriever.METADATA_KEY_DURATION,
                    )?.toLongOrNull() ?: 0L
                    (ms / 1000L).toInt()
                }
            }.getOrDefault(0)

            // pickedFileSize keeps the size the caller passed, not the cache file's length, and
            // that value is what the size limit is checked against.
            _state.update {
                it.copy(
                    pickedFile = cacheFile,
                    pickedFileName = displayName,
                    pickedFileSize = size,
                    pickedDurationSec = durationSec,
                    stage = UploadStage.Idle,
                    errorMessage = null,
                )
            }
        }
    }

    fun setTitle(v: String) = _state.update { it.copy(title = v) }
    fun setDescription(v: String) = _state.update { it.copy(description = v) }
    fun setIsPremium(v: Boolean) = _state.update {
        // 关闭付费时把 coin 重置为 0
        it.copy(isPremium = v, coinPrice = if (!v) 0 else it.coinPrice)
    }
    fun setCoinPrice(v: Int) = _state.update { it.copy(coinPrice = v) }

    fun reset() {
        _state.value.pickedFile?.delete()
        // Starts a blank form but keeps the server limits, since they are only fetched once in
        // init.
        _state.value = UploadUiState(maxDurationSec = _state.value.maxDurationSec, maxSizeBytes = _state.value.maxSizeBytes)
        // Clearing runs in a coroutine, so it may finish after reset returns.
        viewModelScope.launch { checkpoint.clear() }
    }

    fun submit() = viewModelScope.launch {
        val s0 = _state.value
        val file = s0.pickedFile
        // Checks run in this order and stop at the first failure, setting only errorMessage; the
        // stage is left unchanged.
        if (file == null) {
            _state.update { it.copy(errorMessage = "请先选择视频文件") }
            return@launch
        }
        if (s0.title.isNullOrBlank()) {
            _state.update { it.copy(errorMessage = "标题不能为空") }
            return@launch
        }
        if (s0.isPremium && (s0.coinPrice < 1 || s0.coinPrice > 9999)) {
            _state.update { it.copy(errorMessage = "金币单价须在 1–9999 之间") }
            return@launch
        }

        if (s0.maxSizeBytes > 0 && s0.pickedFileSize > s0.maxSizeBytes) {
            _state.update {
                it.copy(errorMessage = "视频体积 ${formatBytes(s0.pickedFileSize)} 超过限制 ${formatBytes(s0.maxSizeBytes)}")
            }
            return@launch
        }
        if (s0.maxDurationSec > 0 && s0.pickedDurationSec > 0 && s0.pickedDurationSec > s0.maxDurationSec) {
            _state.update {
                it.copy(errorMessage = "视频时长 ${s0.pickedDurationSec} 秒超过限制 ${s0.maxDurationSec} 秒")
            }
            return@launch
        }

        // The fingerprint ties a checkpoint to this exact copy (path, length and mtime). A
        // different or changed file will not resume someone else's upload.
        val fp = fingerprintOf(file.absolutePath, file.length(), file.lastModified())
        val mp = withContext(Dispatchers.IO) {
            // ── 1. 找到可续传 checkpoint 或重启 init ───────────────
            val saved = checkpoint.load()
            // Resuming reuses the saved chunk size rather than asking the server again, because
            // part offsets must match the parts already uploaded.
            if (saved != null && saved.fingerprint == fp) {
                Log.d("Upload", "Resuming: object=${saved.objectKey} parts=${saved.etagsByPart.size}")
                MpInit(saved.objectKey, saved.uploadId, saved.chunkSize, saved.etagsByPart.toMutableMap(), true)
            } else {
                if (saved != null) {
                    // A checkpoint for another file is aborted on the server as a best effort; a
                    // failed abort is ignored and the checkpoint is cleared anyway.
                    runCatching { repo.multipartAbort(saved.objectKey, saved.uploadId) }
                    checkpoint.clear()
                }
                _state.update { it.copy(stage = UploadStage.Signing, errorMessage = null) }
                try {
                    val init = repo.multipartInit(file.length(), ".mp4")
                    Log.d("Upload", "multipartInit ok key=${init.objectKey} uploadId=${init.uploadId} chunk=${init.chunkSize}")
                    MpInit(init.objectKey, init.uploadId, init.chunkSize, mutableMapOf(), false)
                } catch (e: Throwable) {
                    Log.w("Upload", "multipartInit failed", e)
                    _state.update {
                        it.copy(stage = UploadStage.Failed, errorMessage = e.message ?: "签发凭证失败")
                    }
                    null
                }
            }
        } ?: return@launch

        // Destructuring follows MpInit's declaration order, so reordering its fields would
        // silently swap values here.
        val (objectKey, uploadId, chunkSize, etagsByPart, resuming) = mp

        _state.update {
            it.copy(
                stage = UploadStage.Uploading,
                progress = computeProgress(etagsByPart.size, chunkSize, file.length()),
                uploadedBytes = etagsByPart.size.toLong() * chunkSize,
                totalBytes = file.length(),
                resuming = resuming,
            )
        }

        // ── 2. 逐分片签发 + 上传 + 记 checkpoint ────────────────
        val totalParts = ((file.length() + chunkSize - 1) / chunkSize).toInt()
        // uploadError is null on success, otherwise the message of the first part that failed.
        val uploadError = withContext(Dispatchers.IO) {
            uploadAllParts(file, objectKey, uploadId, chunkSize, totalParts, etagsByPart, fp)
        }
        if (uploadError != null) {
            Log.w("Upload", "Multipart upload failed: $uploadError")
            _state.update { it.copy(stage = UploadStage.Failed, errorMessage = uploadError) }
            return@launch
        }

        // ── 3. 服务端合并分片 ───────────────────────────────────
        _state.update { it.copy(stage = UploadStage.Creating, progress = 100, resuming = false) }
        // Parts are sent to complete in ascending part number, whatever order they were recorded
        // in.
        val parts = etagsByPart.entries
            .sortedBy { it.key }
            .map { MultipartPart(it.key, it.value) }
        try {
            repo.multipartComplete(objectKey, uploadId, parts)
        } catch (e: Throwable) {
            Log.w("Upload", "multipartComplete failed", e)
            _state.update {
                it.copy(stage = UploadStage.Failed, errorMessage = e.message ?: "OSS 完成失败")
            }
            return@launch
        }
        // Cleared only after the server has assembled the object. If createVideo then fails, the
        // next submit starts a new upload rather than resuming.
        checkpoint.clear()

        // ── 4. 写入 DB ──────────────────────────────────────────
        val video = try {
            repo.createVideo(
                CreateVideoReq(
                    title = s0.title,
                    description = s0.description,
                    coverKey = null,
                    rawKey = objectKey,
                    isPremium = s0.isPremium,
                    coinPrice = s0.coinPrice,
                ),
            )
        } catch (e: Throwable) {
            _state.update {
                it.copy(stage = UploadStage.Failed, errorMessage = e.message ?: "创建视频记录失败")
            }
            return@launch
        }
        // Null when the response has no numeric id.
        val videoId = (video["id"] as? Number)?.toLong()
        _state.update { it.copy(stage = UploadStage.Success, resultVideoId = videoId, errorMessage = null) }
    }

    /**
     * 逐片 put；返回 null=成功，非 null=错误消息。每传完一片更新 checkpoint。
     */
    private suspend fun uploadAllParts(
        file: File,
        objectKey: String,
        uploadId: String,
        chunkSize: Long,
        totalParts: Int,
        etagsByPart: MutableMap<Int, String>,
        fingerprint: String,
    ): String? {
        // Parts are numbered from 1. Parts already in the map are skipped, which is how a resumed
        // upload continues.
        for (partNumber in 1..totalParts) {
            if (partNumber in etagsByPart) continue    // 已上传（断点续传）
            // Part 3 with 10 MB chunks of a 25 MB file starts at 20 MB and carries min(10, 25 −
            // 20) = 5 MB.
            val offset = (partNumber - 1) * chunkSize
            val count = minOf(chunkSize, file.length() - offset)

            val signedUrl = try {
                // A new URL is requested for every part just before its upload; a signing error
                // stops the loop with earlier parts still saved.
                repo.multipartSign(objectKey, uploadId, partNumber)
            } catch (e: Throwable) {
                return "签发分片失败: ${e.message}"
            }

            val body = SlicedFileBody(file, offset, count, "application/octet-stream") { sent ->
                val overall = offset + sent
                // Progress counts whole-file bytes: 20 MB offset plus 2.5 MB sent of 25 MB gives
                // 90%, capped at 99 until completion.
                val pct = (overall * 100 / file.length()).toInt().coerceIn(0, 99)
                _state.update {
                    it.copy(progress = pct, uploadedBytes = overall, totalBytes = file.length())
                }
            }

            val req = Request.Builder().url(signedUrl).put(body).build()
            // A network exception and a bad HTTP response both end up as a failed Result, so the
            // handling below covers both.
            val ok = kotlin.runCatching {
                http.newCall(req).execute().use { resp ->
                    if (!resp.isSuccessful) {
                        val errBody = resp.body?.string().orEmpty()
                        Log.w("Upload", "Part $partNumber http ${resp.code} body=${errBody.take(300)}")
                        return@use Result.failure(RuntimeException("OSS ${resp.code}: ${errBody.take(150)}"))
                    }
                    // The ETag is stored without its surrounding quotes; a missing or blank one
                    // counts as a failed part.
                    val etag = (resp.header("ETag") ?: resp.header("Etag").orEmpty()).trim('"')
                    if (etag.isBlank()) return@use Result.failure(RuntimeException("OSS 未返回 ETag"))
                    Result.success(etag)
                }
            }.getOrElse { e ->
                Log.w("Upload", "Part $partNumber network error", e); Result.failure(e)
            }

            ok.onSuccess { etag ->
                etagsByPart[partNumber] = etag
                // The map is snapshotted after each part, so a crash loses at most the part in
                // flight.
                checkpoint.save(
                    UploadCheckpoint(
                        fingerprint = fingerprint,
                        objectKey = objectKey,
                        uploadId = uploadId,
                        chunkSize = chunkSize,
                        etagsByPart = etagsByPart.toMap(),
                    ),
                )
                Log.d("Upload", "Part $partNumber/$totalParts ok etag=$etag")
            }.onFailure { return it.message ?: "上传分片 $partNumber 失败" }
        }
        // Reached only when every part from 1 to totalParts has an ETag.
        return null
    }

    /**
     * Estimates progress from whole parts, e.g. 2 parts of 10 MB over 25 MB gives 80; capped at 99
     * and 0 for an empty total.
     */
    private fun computeProgress(donePart: Int, chunk: Long, total: Long): Int {
        if (total <= 0) return 0
        val doneBytes = donePart.toLong() * chunk
        return (doneBytes * 100 / total).toInt().coerceIn(0, 99)
    }

    /**
     * Binary units with one decimal: 1536 gives "1.5 KB"; anything under 1024 is shown as plain
     * bytes.
     */
    private fun formatBytes(b: Long): String = when {
        b >= 1024L * 1024 * 1024 -> "%.1f GB".format(b / 1024.0 / 1024 / 1024)
        b >= 1024L * 1024 -> "%.1f MB".format(b / 1024.0 / 1024)
        b >= 1024 -> "%.1f KB".format(b / 1024.0)
        else -> "$b B"
    }

    /**
     * Carries the session chosen by submit. etagsByPart is the mutable map that uploadAllParts
     * fills, and resuming tells the UI a saved upload was continued.
     */
    private data class MpInit(
        val objectKey: String,
        val uploadId: String,
        val chunkSize: Long,
        val etagsByPart: MutableMap<Int, String>,
        val resuming: Boolean,
    )
}
