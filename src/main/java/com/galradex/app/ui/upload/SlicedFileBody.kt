/*
 * Streams one byte range of a file as an OkHttp request body without loading the whole file into
 * memory. Each writeTo call opens the file again, seeks to the offset and copies the range in
 * reads of at most 8192 bytes.
 */
package com.galradex.app.ui.upload

import java.io.File
import java.io.RandomAccessFile

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

import okio.BufferedSink

/** Streams a [length]-byte slice of [file] starting at [offset]; reports cumulative bytes written. */
internal class SlicedFileBody(
    private val file: File,
    private val offset: Long,
    private val length: Long,
    private val contentType: String,
    private val onProgress: (Long) -> Unit,
) : RequestBody() {
    override fun contentType(): MediaType? = contentType.toMediaTypeOrNull()
    override fun contentLength() = length

    override fun writeTo(sink: BufferedSink) {
        RandomAccessFile(file, "r").use { raf ->
            raf.seek(offset)
            val buf = ByteArray(8192)
            var remaining = length
            var written = 0L
            while (remaining > 0) {
                val read = raf.read(buf, 0, minOf(buf.size.toLong(), remaining).toInt())
                if (read <= 0) break
                sink.write(buf, 0, read)
                remaining -= read
                written += read
                // Receives the running total within this slice, such as 8192 then 16384, not the
                // size of each read.
                onProgress(written)
            }
        }
    }
}
