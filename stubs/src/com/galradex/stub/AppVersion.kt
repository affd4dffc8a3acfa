/*
 * STAND-IN backend, app releases: the version check (the newest release above the caller's version
 * code; a forced release anywhere above it forces the update) and the APK of each release, a small
 * archive generated in code. Releases are published by a test's own call (none at first, so the app
 * is up to date) and withdrawn again. Part of the server in Backend.kt.
 */
package com.galradex.stub

import java.io.ByteArrayOutputStream
import java.util.concurrent.CopyOnWriteArrayList
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

class AppVersion(private val backend: Backend) {
    class Release(val versionCode: Int, val versionName: String, val notes: String, val force: Boolean) {
        val fileName = "app-$versionCode.apk"

        /** An APK-shaped archive of ~192 KB (enough for several progress steps). */
        val apk: ByteArray by lazy {
            val out = ByteArrayOutputStream()
            ZipOutputStream(out).use { zip ->
                zip.putNextEntry(ZipEntry("META-INF/MANIFEST.MF"))
                zip.write("Manifest-Version: 1.0\nVersion-Name: $versionName\nVersion-Code: $versionCode\n".toByteArray())
                zip.putNextEntry(ZipEntry("classes.dex"))
                zip.write(java.util.Random(versionCode.toLong()).let { r -> ByteArray(192 * 1024).also(r::nextBytes) })
            }
            out.toByteArray()
        }
    }

    val releases = CopyOnWriteArrayList<Release>()

    /** A test's own call: a new release on the android channel. */
    fun publish(versionCode: Int, versionName: String, notes: String, force: Boolean = false): Release =
        Release(versionCode, versionName, notes, force).also { releases += it }

    /** A test's own call: take a release down again. */
    fun withdraw(release: Release) {
        releases.remove(release)
    }

    fun routes() = listOf(
        Route("GET", "app/version", auth = false) {
            if (str("platform").ifBlank { "android" } != "android") throw Fail(40000, "不支持的平台")
            val current = int("current_version_code")
            val newer = releases.filter { it.versionCode > current }
            val latest = newer.maxByOrNull { it.versionCode }
                ?: return@Route mapOf("has_update" to false, "force_update" to false)
            mapOf(
                "has_update" to true,
                "force_update" to newer.any { it.force },
                "version_name" to latest.versionName,
                "version_code" to latest.versionCode,
                "apk_url" to backend.url("media/app/${latest.fileName}"),
                "release_notes" to latest.notes,
            )
        },
        Route("GET", "/media/app/{file}", auth = false) {
            val release = releases.firstOrNull { it.fileName == str("file") }
                ?: return@Route Raw("not found".toByteArray(), "text/plain", 404)
            Raw(release.apk, "application/vnd.android.package-archive")
        },
    )
}
