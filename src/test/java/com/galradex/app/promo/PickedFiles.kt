package com.galradex.app.promo

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.OpenableColumns
import java.io.File
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** What a document picker hands back: content://picked/<name>, a file of the test with its name and size. */
class PickedFiles : ContentProvider() {
    override fun onCreate() = true

    private fun file(uri: Uri) = File(context!!.cacheDir, "picked/" + uri.lastPathSegment)

    /**
     * Projection, selection and sort are ignored: every query gives one row of name and size, and
     * the size is 0 for a file that does not exist.
     */
    override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor =
        MatrixCursor(arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE)).apply {
            addRow(arrayOf<Any>(uri.lastPathSegment!!, file(uri).length()))
        }

    override fun getType(uri: Uri) = "video/mp4"
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
    override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0

    companion object {
        /** A picked video of [size] bytes (never starting with '{', which the stand-in reads as JSON). */
        fun video(name: String, size: Int): Uri {
            // The authority "picked" must match the host of the uri built below, or the resolver
            // finds no provider.
            val provider = Robolectric.setupContentProvider(PickedFiles::class.java, "picked")
            // writeBytes does not create parent folders, so the folder is made first.
            File(provider.context!!.cacheDir, "picked").mkdirs()
            val file = File(provider.context!!.cacheDir, "picked/$name")
            // Bytes run 0 to 96 and repeat, so none is 123, the code of '{'.
            file.writeBytes(ByteArray(size) { (it % 97).toByte() })
            val uri = Uri.parse("content://picked/$name")
            // the content (a file descriptor of the provider needs JDK internals under Robolectric)
            shadowOf(provider.context!!.contentResolver).registerInputStreamSupplier(uri) { file.inputStream() }
            return uri
        }
    }
}
