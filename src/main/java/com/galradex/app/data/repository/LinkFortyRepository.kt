/*
 * Reports this app install to an attribution service and, when the match is confident, keeps the
 * referral code and binds the signed-in user to that inviter. tryAttributeAndBind is the entry
 * point. Under a mutex it checks persisted and per-process flags, then reuses a cached code or
 * calls tryAttributeInstall. That call describes the device through buildInstallReq and reads the
 * reply through pickInfo and extractShareCode. A private preferences file holds the cached code,
 * the install report count and the done flag across launches, while attemptedThisProcess limits
 * work to one attempt per process.
 */
package com.galradex.app.data.repository

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.util.Log
import com.galradex.app.R
import com.galradex.app.data.api.ApiService
import com.galradex.app.data.api.BindInviterReq
import com.galradex.app.data.api.LinkFortyInstallReq
import com.galradex.app.data.api.LinkFortyService
import com.galradex.app.data.api.TokenStore
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.TimeZone
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.math.ceil
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * LinkForty 归因对接（安装归因 + 邀请绑定）。
 *
 * 流程：
 * 1. 调 install attribution，判断是否"邀请码落地页点击 → 装 app"
 * 2. 归因命中且 confidenceScore >= 70 → 缓存 share_code
 * 3. 用户已登录（有 accessToken）→ 调 bind-inviter 写邀请关系
 * 4. 已完成 / 终态失败 → 幂等 skip
 *
 * 失败只打日志、不上抛：
 * - install 调用失败 → 返回 null
 * - bind-inviter 失败 → 跳过，下次冷启动重试
 */
@Singleton
class LinkFortyRepository @Inject constructor(
    @ApplicationContext private val context: Context,
    private val service: LinkFortyService,
    private val tokenStore: TokenStore,
) {
    /** LinkForty 地址（设置 R.string.linkforty_url） */
    private val LINKFORTY_URL: String = context.getString(R.string.linkforty_url)

    /** LINKFORTY_URL 为空时整体停用 */
    private val enabled: Boolean = LINKFORTY_URL.isNotBlank()

    /**
     * Lazy, so the preferences file is opened on first use rather than at injection; every key it
     * holds is one of the PREF_ constants in the companion object.
     */
    private val prefs by lazy {
        context.getSharedPreferences("linkforty", Context.MODE_PRIVATE)
    }

    /** 同一进程只尝试一次 */
    @Volatile private var attemptedThisProcess = false

    /** 串行化 tryAttributeAndBind，避免并发调用重复上报 / 绑定 */
    private val bindMutex = Mutex()

    /**
     * 调 LinkForty install endpoint 上报安装事件。
     *
     * **只有归因命中才缓存 share_code**（存进 SharedPreferences "linkforty"）。
     *
     * 异常 swallow 不上抛；返回 null = skip 当作无邀请。
     */
    private suspend fun tryAttributeInstall(): com.galradex.app.data.api.LinkFortyInstallResp? {
        // With a blank URL no request is sent, and the null return reads the same as "not
        // attributed" to the caller.
        if (!enabled) {
            Log.i("LinkForty", "install: skipped (LINKFORTY_URL empty)")
            return null
        }
        // Any throwable below, including a bad response shape or a network error, ends in the
        // catch and yields null, so callers never see an exception from this method.
        return try {
            val req = buildInstallReq()
            Log.d("LinkForty", "install REQ → ${LINKFORTY_URL}/api/sdk/v1/install\n" +
                "  userAgent=${req.userAgent}\n" +
                "  timezone=${req.timezone} language=${req.language}\n" +
                "  screen=${req.screenWidth}x${req.screenHeight} (CSS px) dpr=${req.devicePixelRatio}\n" +
                "  platform=${req.platform} platformVersion=${req.platformVersion}\n" +
                "  hw=${req.hardwareConcurrency} mem=${req.deviceMemory} deviceId=${req.deviceId}")
            val resp = service.install(req)
            val info = pickInfo(resp)
            Log.i("LinkForty", "install RESP ← code=${resp.code} msg=${resp.msg} " +
                "installId=${info.installId} attributed=${info.attributed} " +
                "confidence=${info.confidenceScore} matched=${info.matchedFactors} " +
                "shortCode=${info.deepLinkData?.shortCode} " +
                "deepLinkPath=${info.deepLinkData?.deepLinkPath} " +
                "deepLinkParameters=${info.deepLinkData?.deepLinkParameters} " +
                "customParameters=${info.deepLinkData?.customParameters} " +
                "utmParameters=${info.deepLinkData?.utmParameters}")
            // Both conditions must hold: attributed=true with confidence 70 passes, while
            // confidence 69 or a missing score (treated as 0) fails even when attributed is true.
            if ((info.attributed == true) && ((info.confidenceScore ?: 0) >= 70)) {
                // An attributed reply whose share code comes out blank also returns null, and
                // nothing is written to preferences.
                val shareCode = extractShareCode(resp)
                if (shareCode.isNotBlank()) {
                    // This cached value is the only signal tryAttributeAndBind reads afterwards;
                    // it re-reads the preferences rather than using this method's return value.
                    prefs.edit().putString(PREF_CACHED_SHARE_CODE, shareCode).apply()
                    resp
                } else null
            } else {
                Log.i("LinkForty",
                    "install: not attributed (attributed=${info.attributed == true} confidence=${info.confidenceScore ?: 0} < 70)")
                null
            }
        } catch (t: Throwable) {
            Log.w("LinkForty", "install FAIL: ${t.javaClass.simpleName}: ${t.message}", t)
            null
        }
    }

    /**
     * 幂等契约：
     *   1. `bind_done=true` → 直接 return（绑定成功 / 终态失败 / 未归因超 [MAX_INSTALL_REPORTS] 次）
     *   2. `attemptedThisProcess=true` → 直接 return（同进程重复调）
     *   3. cached share_code 存在 → 直接用，跳过 tryAttributeInstall
     *   4. 没 cached code → 调 install（计数 +1，上限 [MAX_INSTALL_REPORTS]）
     *      - 命中归因 → 继续 bind
     *      - 未命中 / 网络失败 → 达到上限则 bind_done=true 终止
     */
    suspend fun tryAttributeAndBind(api: ApiService) {
        // The whole check-then-write sequence runs under the mutex, so two concurrent callers
        // cannot both pass the flag checks and report or bind twice.
        bindMutex.withLock {
            if (!enabled) return
            // bind_done is persisted, so once set by a successful bind, a terminal reason or the
            // report limit, every later launch returns here.
            if (prefs.getBoolean(PREF_BIND_DONE, false)) {
                Log.d("LinkForty", "tryAttributeAndBind: already done, skip")
                return
            }
            if (attemptedThisProcess) {
                Log.d("LinkForty", "tryAttributeAndBind: already attempted this process, skip")
                return
            }
            // Set before any network call, so a failure later in this run still prevents a second
            // attempt until the process restarts.
            attemptedThisProcess = true

            // 1) 拿 share_code：优先走 cached；没缓存就调 install，并对 install 调用次数设上限
            var shareCode = prefs.getString(PREF_CACHED_SHARE_CODE, "") ?: ""
            // A cached code skips the install report entirely and does not touch the report
            // counter.
            if (shareCode.isBlank()) {
                val installedCount = prefs.getInt(PREF_INSTALL_REPORT_COUNT, 0)
                if (installedCount >= MAX_INSTALL_REPORTS) {
                    prefs.edit().putBoolean(PREF_BIND_DONE, true).apply()
                    Log.w("LinkForty", "install reports already reached max ($MAX_INSTALL_REPORTS) → give up")
                    return
                }
                // The count is written before the request, so a crash or failure during the call
                // still uses up one of the attempts.
                prefs.edit().putInt(PREF_INSTALL_REPORT_COUNT, installedCount + 1).apply()
                Log.i("LinkForty", "install attempt ${installedCount + 1} / $MAX_INSTALL_REPORTS")
                tryAttributeInstall() // 内部命中时写 cached share_code
                // The code is read back from preferences because tryAttributeInstall stores it
                // there only on a confident match.
                shareCode = prefs.getString(PREF_CACHED_SHARE_CODE, "") ?: ""
                // Example: with 9 earlier reports this run stores 10; if no code comes back, 10 >=
                // 10 sets bind_done, and otherwise the next launch tries again.
                if (shareCode.isBlank()) {
                    // 未归因 → 留 cached="" 走下次启动复测；如果这次已经是上限那次，设 bind_done=true 终止
                    if (installedCount + 1 >= MAX_INSTALL_REPORTS) {
                        prefs.edit().putBoolean(PREF_BIND_DONE, true).apply()
                        Log.w("LinkForty", "install max reports ($MAX_INSTALL_REPORTS) reached, no share_code → give up")
                    }
                    return
                }
            }

            // 2) 缓存有码 → 已登录时调 bind-inviter 写关系；未登录则等下次冷启动
            val accessToken = tokenStore.accessToken
            // Without a token the cached code is kept and bind_done stays false, so the next cold
            // start skips the install call and goes straight to binding.
            if (accessToken.isNullOrBlank()) {
                Log.i("LinkForty", "phase B deferred: share_code=$shareCode cached, will bind on next cold start with token")
                return
            }
            try {
                // The request carries the cached share code; a missing data block in the reply
                // leaves bound false and reason empty.
                val resp = api.bindInviter(BindInviterReq(shareCode))
                val bound = resp.data?.bound == true
                val reason = resp.data?.reason ?: ""
                // 绑定成功或已知终态失败 reason → bind_done=true；其余情况（含异常）保留 false，下次冷启动重试
                Log.i("LinkForty", "bind-inviter code=${resp.code} msg=${resp.msg} bound=$bound reason=$reason")
                // Only a true bound or one of the three known reasons ends retries; any other
                // reason leaves bind_done false for the next cold start.
                if (bound) {
                    prefs.edit().putBoolean(PREF_BIND_DONE, true).apply()
                } else if (reason == REASON_SELF_INVITE || reason == REASON_EMPTY_SHARE_CODE || reason == REASON_SHARE_CODE_INVALID) {
                    prefs.edit().putBoolean(PREF_BIND_DONE, true).apply()
                    Log.w("LinkForty", "bind-inviter terminal failure ($reason) → give up")
                }
            } catch (t: Throwable) {
                // The cached code and the false flag are left unchanged, so a later run retries
                // only the bind.
                Log.w("LinkForty", "bind-inviter FAIL (will retry next cold start): ${t.javaClass.simpleName}: ${t.message}")
            }
        }
    }

    /**
     * 从 install 响应里抽 share_code。
     *
     * 优先级：
     * A. `deepLinkData.deepLinkParameters.share_code`（缺失时取 `c`）
     * B. `deepLinkData.customParameters.share_code`（缺失时取 `c`）
     * C. `deepLinkData.shortCode`，带 `inv-` 前缀则去前缀
     * D. 都拿不到 → 空字符串（归因命中但 share_code 缺失按未归因处理，不 bind）
     */
    fun extractShareCode(resp: com.galradex.app.data.api.LinkFortyInstallResp): String {
        // Reads through pickInfo, so this works on all three reply layouts; no deep-link data at
        // all gives an empty string.
        val info = pickInfo(resp)
        val deepLinkData = info.deepLinkData ?: return ""
        // A. deepLinkData.deepLinkParameters
        deepLinkData.deepLinkParameters?.let { p ->
            (p["share_code"] ?: p["c"])?.takeIf { it.isNotBlank() }?.let { return it }
        }
        // B. deepLinkData.customParameters
        deepLinkData.customParameters?.let { m ->
            (m["share_code"] ?: m["c"])?.takeIf { it.isNotBlank() }?.let { return it }
        }
        // C. shortCode 带 inv- 前缀（邀请专用短码兜底）
        deepLinkData.shortCode?.takeIf { it.isNotBlank() }?.let { sc ->
            if (sc.startsWith("inv-")) return sc.removePrefix("inv-")
            // A shortCode without the prefix is returned whole, for example "inv-ab12" gives
            // "ab12" and "ab12" stays "ab12".
            return sc // 兜底：直接信任 shortCode
        }
        // Note the lookups above: a present but blank "share_code" is not replaced by "c", because
        // ?: only covers a missing key, so that map is skipped and the next source is tried.
        return ""
    }

    /**
     * 适配 LinkForty 服务端三种回包风格：
     *  - `{code,msg, data: { info: {...} }}`
     *  - `{code,msg, data: { ... flat fields ... }}`
     *  - top-level flat fields
     *
     * 这里把 `info` 内嵌的字段或 `data` 字段或 top-level 字段统一拿，避免上层反复区分。
     * 这层 wrapper 只在 repository 内使用，不污染 DTO。
     */
    private data class InfoLike(
        val installId: String?,
        val attributed: Boolean?,
        val confidenceScore: Int?,
        val matchedFactors: List<String?>?,
        val deepLinkData: com.galradex.app.data.api.LinkFortyDeepLinkData?,
    )

    /**
     * Chooses the first layout present: nested data.info, then data itself, then top-level fields.
     * A non-null data without info therefore hides any top-level fields.
     */
    private fun pickInfo(resp: com.galradex.app.data.api.LinkFortyInstallResp): InfoLike {
        /**
         * An info object wins even when its fields are null; data-level values are not merged in.
         */
        resp.data?.info?.let { inner ->
            return InfoLike(
                installId = inner.installId,
                attributed = inner.attributed,
                confidenceScore = inner.confidenceScore,
                matchedFactors = inner.matchedFactors,
                deepLinkData = inner.deepLinkData,
            )
        }
        resp.data?.let { d ->
            return InfoLike(
                installId = d.installId,
                attributed = d.attributed,
                confidenceScore = d.confidenceScore,
                matchedFactors = d.matchedFactors,
                deepLinkData = d.deepLinkData,
            )
        }
        /**
         * Reached only when data is null; every field may still be null here, and callers treat
         * null attributed and score as not matched.
         */
        return InfoLike(
            installId = resp.installId,
            attributed = resp.attributed,
            confidenceScore = resp.confidenceScore,
            matchedFactors = resp.matchedFactors,
            deepLinkData = resp.deepLinkData,
        )
    }

    /**
     * Sends screen size in density-independent units, together with locale, time zone, core count,
     * memory and a stored device id.
     */
    private suspend fun buildInstallReq(): LinkFortyInstallReq {
        val dm = context.resources.displayMetrics
        val cfg = context.resources.configuration
        val language = firstLocaleOrFallback(cfg)
        val tz = TimeZone.getDefault().id
        val density = dm.density
        // Example: 1080 px at density 2.75 is 392.7, rounded up to 393; coerceAtLeast keeps the
        // result at zero or above.
        val wDp = ceil(dm.widthPixels.toDouble() / density).toInt().coerceAtLeast(0)
        val hDp = ceil(dm.heightPixels.toDouble() / density).toInt().coerceAtLeast(0)
        // Any failure while reading memory yields 0 instead of aborting the report; the total is
        // divided and truncated toward zero.
        val mem = runCatching {
            val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val memInfo = ActivityManager.MemoryInfo()
            am.getMemoryInfo(memInfo)
            (memInfo.totalMem / 1073741824.0).toInt().coerceAtLeast(0)
        }.getOrDefault(0)
        // Uses the runtime's http.agent property when set, otherwise a string built from the
        // device model and OS release.
        val ua = System.getProperty("http.agent")
            ?: "galradex-android/0.8.3 (${Build.MODEL}; Android ${Build.VERSION.RELEASE})"
        // platform is fixed to "Android", and devicePixelRatio is the raw density that the width
        // and height above were divided by.
        return LinkFortyInstallReq(
            userAgent = ua,
            timezone = tz,
            language = language,
            screenWidth = wDp,
            screenHeight = hDp,
            platform = "Android",
            platformVersion = Build.VERSION.RELEASE ?: "",
            devicePixelRatio = density.toDouble(),
            hardwareConcurrency = Runtime.getRuntime().availableProcessors(),
            deviceMemory = mem,
            // Stable per-install id from TokenStore, not a hardware fingerprint.
            deviceId = tokenStore.getOrCreateDeviceId(),
        )
    }

    /**
     * 取首选 locale 的 language tag，取不到或出错时回退 zh-CN。
     */
    private fun firstLocaleOrFallback(cfg: android.content.res.Configuration): String =
        runCatching {
            // Takes the first entry of the configuration's locale list; an empty list or an error
            // falls back to "zh-CN" through getOrDefault.
            val l = cfg.locales.get(0)
            // A null locale or a blank tag also falls back to "zh-CN".
            l?.toLanguageTag()?.ifBlank { "zh-CN" } ?: "zh-CN"
        }.getOrDefault("zh-CN")

    /**
     * The PREF_ keys name entries in the "linkforty" preferences file, and the REASON_ values are
     * compared exactly against the bind reply's reason.
     */
    companion object {
        private const val PREF_CACHED_SHARE_CODE = "cached_share_code"
        private const val PREF_BIND_DONE = "bind_done"
        private const val PREF_INSTALL_REPORT_COUNT = "install_report_count"
        // install 上报次数上限
        private const val MAX_INSTALL_REPORTS = 10

        // bindInviter 回包 data.reason 中视为终态失败的取值
        private const val REASON_SELF_INVITE = "self_invite"
        private const val REASON_EMPTY_SHARE_CODE = "empty_share_code"
        private const val REASON_SHARE_CODE_INVALID = "share_code_invalid"
    }
}
