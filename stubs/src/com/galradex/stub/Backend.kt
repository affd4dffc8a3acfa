/*
 * STAND-IN for the app's backend (the real server can't be had here): a small working HTTP server on
 * this machine with in-memory state and the API's rules. okhttp's MockWebServer does the HTTP; this
 * file holds the envelope ({code, msg, data, trace_id}; code 0 = success), the routing, the access
 * token check, the account-ban reply (40302) and EncryptInterceptor's protocol (AES-256-GCM, Base64 of
 * nonce + ciphertext + tag, header X-Encrypted: 1). Each area's endpoints live in a file of their own.
 */
package com.galradex.stub

import com.squareup.moshi.Moshi
import java.net.InetAddress
import java.net.URLDecoder
import java.security.SecureRandom
import java.util.Base64
import java.util.UUID
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer

/** A refused request: the envelope carries [code] and the message. */
class Fail(val code: Int, msg: String) : RuntimeException(msg)

/** A request as it arrived (path with its query; body as sent, so encrypted when it was). */
class Sent(val method: String, val path: String, val headers: Map<String, String>, val body: String) {
    fun header(name: String): String? = headers.entries.firstOrNull { it.key.equals(name, ignoreCase = true) }?.value
}

/** A reply outside the envelope (media files, pages, object storage). */
class Raw(val bytes: ByteArray, val contentType: String, val status: Int = 200, val headers: Map<String, String> = emptyMap())

/**
 * One endpoint. [pattern] is relative to /api/v1/ ("videos/{id}/like"), or absolute when it starts
 * with "/". [auth]: the caller must send a valid access token.
 */
class Route(val method: String, val pattern: String, val auth: Boolean = true, val handler: Call.() -> Any?) {
    private val parts = (if (pattern.startsWith("/")) pattern.drop(1) else "api/v1/$pattern").split('/')

    fun match(method: String, path: List<String>): Map<String, String>? {
        if (method != this.method || path.size != parts.size) return null
        val params = HashMap<String, String>()
        for ((p, s) in parts.zip(path)) {
            if (p.startsWith("{")) params[p.trim('{', '}')] = s else if (p != s) return null
        }
        return params
    }
}

/** One request as a handler sees it. */
class Call(
    val backend: Backend,
    val request: RecordedRequest,
    val params: Map<String, String>,
    val query: Map<String, String>,
    val bodyBytes: ByteArray,
    val body: Map<String, Any?>,
    private val caller: Accounts.User?,
) {
    /** The logged-in (or guest) caller; refused without a valid token. */
    val user: Accounts.User get() = caller ?: throw Fail(401, "请先登录")

    /** A value from the path, the body or the query, in that order. */
    fun opt(name: String): Any? = params[name] ?: body[name] ?: query[name]
    fun str(name: String): String = opt(name)?.toString()?.trim() ?: ""
    fun long(name: String): Long = when (val v = opt(name)) {
        is Number -> v.toLong()
        is String -> v.toLongOrNull() ?: 0L
        else -> 0L
    }
    fun int(name: String): Int = long(name).toInt()
}

class Backend(private val keyHex: String = "") {
    private val json = Moshi.Builder().build().adapter(Any::class.java)
    private val secret = if (keyHex.length == 64) SecretKeySpec(hex(keyHex), "AES") else null
    private val random = SecureRandom()
    private val server = MockWebServer()

    val accounts = Accounts(this)
    val linkForty = LinkForty(this)
    val videos = Videos(this)
    val discover = Discover(this)
    val feed = Feed(this)
    val comments = Comments(this)
    val profile = Profile(this)
    val wallet = Wallet(this)
    val creator = Creator(this)
    val promotion = Promotion(this)
    val upload = Upload(this)
    val appVersion = AppVersion(this)

    private val routes: List<Route> =
        accounts.routes() +
            linkForty.routes() +
            discover.routes() +
            feed.routes() +
            comments.routes() +
            profile.routes() +
            wallet.routes() +
            creator.routes() +
            promotion.routes() +
            upload.routes() +
            appVersion.routes()

    /** Every request, in order (tests read what the app sent). */
    val requests = java.util.concurrent.CopyOnWriteArrayList<Sent>()

    val port: Int get() = server.port

    /** An absolute URL on this server, for media that the app fetches outside the API. */
    fun url(path: String): String = "http://127.0.0.1:$port/${path.removePrefix("/")}"

    @Volatile private var held: Pair<String, CountDownLatch>? = null

    /** A test's own call: the reply to the next request whose path starts with [prefix] waits for [gate]. */
    fun holdReply(prefix: String, gate: CountDownLatch) {
        held = prefix to gate
    }

    fun start(port: Int): Backend {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = handle(request).also {
                held?.takeIf { (request.path ?: "").startsWith(it.first) }?.let { (_, gate) -> held = null; gate.await(20, TimeUnit.SECONDS) }
            }
        }
        server.start(InetAddress.getByName("127.0.0.1"), port)
        return this
    }

    fun shutdown() = server.shutdown()

    private fun handle(request: RecordedRequest): MockResponse {
        val raw = request.body.readByteArray()
        requests += Sent(request.method ?: "", request.path ?: "", request.headers.toMap(), String(raw))
        val encrypted = request.getHeader("X-Encrypted") == "1"
        return try {
            if (encrypted && secret == null) throw Fail(400, "encryption is not configured")
            val bytes = if (encrypted && raw.isNotEmpty()) decrypt(String(raw).trim()) else raw
            val url = request.requestUrl ?: throw Fail(400, "bad request")
            val segments = url.encodedPathSegments.filter { it.isNotEmpty() }
                .map { URLDecoder.decode(it, "UTF-8") }
            val method = request.method ?: "GET"
            var found: Pair<Route, Map<String, String>>? = null
            for (r in routes) {
                val m = r.match(method, segments) ?: continue
                found = r to m
                break
            }
            val (route, params) = found ?: return envelope(Fail(404, "not found: $method ${url.encodedPath}"), null, encrypted)
            val caller = request.getHeader("Authorization")?.removePrefix("Bearer ")?.let { accounts.byToken(it) }
            if (route.auth) {
                if (caller == null) throw Fail(401, "请先登录")
                if (caller.banned) throw Fail(40302, "账号已被封禁，请联系客服")
            }
            val query = url.queryParameterNames.associateWith { url.queryParameter(it) ?: "" }
            @Suppress("UNCHECKED_CAST")
            val body = if (bytes.firstOrNull() == '{'.code.toByte()) json.fromJson(String(bytes)) as Map<String, Any?>
            else emptyMap()
            val result = Call(this, request, params, query, bytes, body, caller).(route.handler)()
            if (result is Raw) {
                MockResponse().setResponseCode(result.status).setHeader("Content-Type", result.contentType)
                    .apply { result.headers.forEach { (k, v) -> setHeader(k, v) } }
                    .setBody(Buffer().write(result.bytes))
            } else {
                envelope(null, result, encrypted)
            }
        } catch (f: Fail) {
            envelope(f, null, encrypted)
        }
    }

    private fun envelope(fail: Fail?, data: Any?, encrypted: Boolean): MockResponse {
        val text = json.toJson(
            mapOf(
                "code" to (fail?.code ?: 0),
                "msg" to (fail?.message ?: "ok"),
                "data" to data,
                "trace_id" to UUID.randomUUID().toString(),
            )
        )
        val resp = MockResponse()
        return if (encrypted && secret != null) {
            resp.setHeader("X-Encrypted", "1").setHeader("Content-Type", "text/plain; charset=utf-8")
                .setBody(encrypt(text.toByteArray()))
        } else {
            resp.setHeader("Content-Type", "application/json; charset=utf-8").setBody(text)
        }
    }

    fun encrypt(plain: ByteArray): String {
        val nonce = ByteArray(12).also { random.nextBytes(it) }
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.ENCRYPT_MODE, secret, GCMParameterSpec(128, nonce))
        return Base64.getEncoder().encodeToString(nonce + cipher.doFinal(plain))
    }

    private fun decrypt(b64: String): ByteArray = try {
        val raw = Base64.getDecoder().decode(b64)
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.DECRYPT_MODE, secret, GCMParameterSpec(128, raw.copyOfRange(0, 12)))
        cipher.doFinal(raw.copyOfRange(12, raw.size))
    } catch (e: Exception) {
        throw Fail(400, "bad encrypted body")
    }

    private fun hex(s: String) = ByteArray(s.length / 2) { s.substring(it * 2, it * 2 + 2).toInt(16).toByte() }

    companion object {
        private var shared: Backend? = null

        /**
         * The one backend of this JVM, started on [port] with [keyHex] on first use. Tests load this
         * package outside Robolectric's sandboxes (see AppTestRunner), so every test shares it.
         */
        @Synchronized
        fun shared(port: Int, keyHex: String): Backend =
            shared ?: Backend(keyHex).start(port).also { shared = it }
    }
}
