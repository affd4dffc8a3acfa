/*
 * Encrypts outgoing OkHttp request bodies with AES-GCM, and decrypts responses whose X-Encrypted
 * header is "1". intercept reads the request body into bytes and replaces it with the Base64 text
 * from encrypt. It then proceeds down the chain and, when the response carries the header,
 * reverses the process through decrypt. Both directions share one key, built once from a hex
 * string; without that key, traffic passes through unchanged.
 */
package com.galradex.app.data.api

import android.util.Base64
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.Buffer

class EncryptInterceptor(private val keyHex: String) : Interceptor {
    /**
     * Only a 64-character string yields a key: 64 hex digits decode to 32 bytes, a 256-bit AES
     * key. Any other length, or a failure building the spec, leaves the key null.
     */
    private val secretKey: SecretKeySpec? = if (keyHex.length == 64) {
        runCatching { SecretKeySpec(hexDecode(keyHex), "AES") }.getOrNull()
    } else {
        null
    }
    private val rand = SecureRandom()

    override fun intercept(chain: Interceptor.Chain): Response {
        // With no usable key the request is forwarded untouched and the response is not inspected.
        val key = secretKey ?: return chain.proceed(chain.request())

        var req = chain.request()

        // ── Encrypt request body ──
        if (shouldEncryptRequest(req)) {
            val body = req.body
            val plaintext = if (body != null) {
                val buf = Buffer()
                body.writeTo(buf)
                buf.readByteArray()
            } else {
                ByteArray(0)
            }
            // An empty or absent body is not encrypted but the request still gets the X-Encrypted
            // header.
            if (plaintext.isNotEmpty()) {
                val encoded = encrypt(key, plaintext)
                req = req.newBuilder()
                    .header("X-Encrypted", "1")
                    .header("Content-Type", "text/plain; charset=utf-8")
                    .method(req.method, encoded.toRequestBody("text/plain".toMediaType()))
                    .build()
            } else {
                req = req.newBuilder()
                    .header("X-Encrypted", "1")
                    .build()
            }
        }

        val resp = chain.proceed(req)

        // ── Decrypt response body ──
        if (resp.header("X-Encrypted") != "1") return resp

        val respBody = resp.body ?: return resp
        // string() consumes the body, so both branches below must build a new body from rawText.
        val rawText = respBody.string().trim()

        return try {
            val plaintext = decrypt(key, rawText)
            val contentType = "application/json".toMediaType()
            resp.newBuilder()
                .body(plaintext.toResponseBody(contentType))
                .removeHeader("X-Encrypted")
                .build()
        } catch (e: Throwable) {
            // On any decryption failure the raw text comes back as a text/plain body, with
            // X-Encrypted left in place.
            resp.newBuilder()
                .body(rawText.toByteArray().toResponseBody("text/plain".toMediaType()))
                .build()
        }
    }

    private fun shouldEncryptRequest(req: Request): Boolean {
        // A request with no body counts as encryptable, which only adds the header in intercept.
        if (req.body == null) return true
        val ct = req.body?.contentType()?.toString() ?: ""
        // Multipart and form-encoded bodies are never encrypted.
        if (ct.startsWith("multipart/")) return false
        if (ct.startsWith("application/x-www-form-urlencoded")) return false
        return true
    }

    /** AES-256-GCM encrypt → nonce + ciphertext + tag → standard Base64 */
    private fun encrypt(key: SecretKeySpec, plaintext: ByteArray): String {
        // A fresh random 12-byte nonce per call keeps GCM from reusing a nonce under this key. For
        // example, a 5-byte plaintext gives 5 + 16 tag bytes, plus 12 nonce bytes, which is 33
        // bytes and 44 Base64 characters.
        val nonce = ByteArray(12).also { rand.nextBytes(it) }
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.ENCRYPT_MODE, key, GCMParameterSpec(128, nonce))
        val ciphertextAndTag = cipher.doFinal(plaintext)
        val combined = ByteArray(12 + ciphertextAndTag.size)
        System.arraycopy(nonce, 0, combined, 0, 12)
        System.arraycopy(ciphertextAndTag, 0, combined, 12, ciphertextAndTag.size)
        return Base64.encodeToString(combined, Base64.NO_WRAP)
    }

    /** Inverse of encrypt(). */
    private fun decrypt(key: SecretKeySpec, b64: String): ByteArray {
        val raw = Base64.decode(b64, Base64.DEFAULT)
        // The blob must hold the 12-byte nonce plus data; a wrong key or altered bytes makes
        // doFinal throw, which intercept catches.
        require(raw.size > 12) { "encrypted blob too short" }
        val nonce = raw.copyOfRange(0, 12)
        val ciphertextAndTag = raw.copyOfRange(12, raw.size)
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.DECRYPT_MODE, key, GCMParameterSpec(128, nonce))
        return cipher.doFinal(ciphertextAndTag)
    }

    private fun hexDecode(s: String): ByteArray {
        val result = ByteArray(s.length / 2)
        for (i in result.indices) {
            val idx = i * 2
            // Each byte comes from two hex digits, high nibble first: "1f" gives 1*16 + 15 = 31.
            result[i] = ((Character.digit(s[idx], 16) shl 4) +
                    Character.digit(s[idx + 1], 16)).toByte()
        }
        return result
    }
}
