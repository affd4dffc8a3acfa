/*
 * Turns ApiService calls into suspend functions for the screens and keeps the session in step: the
 * tokens live in TokenStore and the current user in a StateFlow. ensureGuestToken creates a guest
 * session only when no access token is stored. The login methods replace the stored tokens, and
 * logout clears them. Calls handle failure in one of four ways. Some throw ApiException on a
 * non-zero code, some go through unwrap or unwrapOrNull, some return the raw data or null, and
 * some wrap the call in runCatching. Paged lists come back as a list paired with the next cursor,
 * with an empty list when there is no data.
 */
package com.galradex.app.data.repository

import com.galradex.app.data.api.AddCommentReq
import com.galradex.app.data.api.AddPayoutAccountReq
import com.galradex.app.data.api.ApiException
import com.galradex.app.data.api.ApiService
import com.galradex.app.data.api.ApplyWithdrawalReq
import com.galradex.app.data.api.BindReq
import com.galradex.app.data.api.CommentDto
import com.galradex.app.data.api.CreateOrderReq
import com.galradex.app.data.api.CreateVideoReq
import com.galradex.app.data.api.EarningsLogDto
import com.galradex.app.data.api.FeedbackReq
import com.galradex.app.data.api.FollowUserDto
import com.galradex.app.data.api.GuestReq
import com.galradex.app.data.api.MeResp
import com.galradex.app.data.api.MultipartAbortReq
import com.galradex.app.data.api.MultipartCompleteReq
import com.galradex.app.data.api.MultipartInitReq
import com.galradex.app.data.api.MultipartPart
import com.galradex.app.data.api.MultipartSignReq
import com.galradex.app.data.api.OSSSignReq
import com.galradex.app.data.api.SendDanmakuReq
import com.galradex.app.data.api.TokenStore
import com.galradex.app.data.api.TransactionDto
import com.galradex.app.data.api.UpdateProfileReq
import com.galradex.app.data.api.UserDto
import com.galradex.app.data.api.VideoDto
import com.galradex.app.data.api.WithdrawalApplicationDto
import com.galradex.app.data.api.unwrap
import com.galradex.app.data.api.unwrapOrNull

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

import okhttp3.MultipartBody
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * AppRepository —— 业务接口统一入口。
 *   - guest：自动获取游客令牌
 *   - me：拉取用户信息（用于展示头像/昵称等）
 */
@Singleton
class AppRepository @Inject constructor(
    private val api: ApiService,
    private val tokenStore: TokenStore,
    private val linkForty: LinkFortyRepository,
) {
    /** 当前用户信息缓存（未加载时为 null） */
    private val _userFlow = MutableStateFlow<UserDto?>(null)
    /**
     * Read-only view of the cached user. Only ensureGuestToken, me and markPasswordSet write to
     * it. The login methods save tokens without touching it, so a me() call is what refreshes it
     * after login.
     */
    val userFlow: StateFlow<UserDto?> = _userFlow

    /** 本地把用户标记为已设密码 */
    fun markPasswordSet() {
        // A safe call on the cached value. If no user has been loaded yet, the value stays null
        // and nothing is marked.
        _userFlow.value = _userFlow.value?.copy(hasPassword = true)
    }

    /**
     * 确保持有令牌：
     *   - 无 token：游客登录并保存 token
     *   - 已有 token：直接返回
     */
    suspend fun ensureGuestToken() {
        // Any non-blank token skips guest login, including a token from a real account. A null or
        // blank token falls through and requests a new guest session.
        if (!tokenStore.accessToken.isNullOrBlank()) return

        // Null build fields become empty strings, so the request always has every device field.
        // The same values are sent as a snake_case map by deviceMeta.
        val req = GuestReq(
            deviceId = tokenStore.getOrCreateDeviceId(),
            platform = "android",
            deviceModel = android.os.Build.MODEL ?: "",
            osVersion = "Android " + (android.os.Build.VERSION.RELEASE ?: ""),
        )
        // When the response has no data, the method returns without saving or throwing. The token
        // stays absent, so the next call tries guest login again.
        val resp = api.guest(req).data ?: return
        // Tokens are stored before the user is published. Anything that reacts to userFlow can
        // then already make authenticated calls.
        tokenStore.save(resp.accessToken, resp.refreshToken, resp.user.id)
        _userFlow.value = resp.user
    }

    /** 通过 LinkForty 归因并绑定邀请人 */
    suspend fun tryBindInviter() {
        // The ApiService instance is passed in, so LinkFortyRepository makes its requests through
        // the same client as this class.
        linkForty.tryAttributeAndBind(api)
    }

    /** 拉取当前用户信息并缓存；无数据时返回 null */
    suspend fun me(): MeResp? {
        val r = api.me().data
        // Only a response that contains a user overwrites the cache. A null response or a null
        // user keeps the previously cached value.
        r?.user?.let { _userFlow.value = it }
        return r
    }

    /** 指定作者的视频列表 */
    suspend fun authorVideos(uuid: String) = api.authorVideos(uuid).data

    // ============== 当前用户资料更新 ==============

    suspend fun updateProfile(
        nickname: String? = null,
        bio: String? = null,
        gender: Int? = null,
        avatarUrl: String? = null,
    ) {
        // With every argument null there is nothing to change, so no request is sent. Null fields
        // inside the request mean those fields are not being updated.
        if (nickname == null && bio == null && gender == null && avatarUrl == null) return
        val resp = api.updateProfile(UpdateProfileReq(nickname, bio, gender, avatarUrl))
        // A non-zero code counts as failure. When the server sends no msg, a fixed message is
        // used.
        if (resp.code != 0) throw ApiException(resp.code, resp.msg ?: "更新失败")
    }

    /** 忘记/重置密码：用邮箱验证码直接换发新密码 */
    suspend fun resetPassword(email: String, code: String, newPwd: String) {
        // The request body is a plain map whose keys are the server's snake_case field names, not
        // a typed request class.
        val resp = api.resetPassword(mapOf("email" to email, "code" to code, "new_password" to newPwd))
        if (resp.code != 0) throw ApiException(resp.code, resp.msg ?: "重置失败")
    }

    /** 已登录用户修改密码：需校验旧密码 */
    suspend fun changePassword(oldPwd: String, newPwd: String) {
        val resp = api.changePassword(mapOf("old_password" to oldPwd, "new_password" to newPwd))
        if (resp.code != 0) throw ApiException(resp.code, resp.msg ?: "修改失败")
    }

    /** 上传头像文件，返回最终访问 URL（缺失时为空串） */
    suspend fun uploadAvatar(content: ByteArray, filename: String, mime: String): String {
        // toMediaTypeOrNull returns null for an unparseable mime string. The body is then sent
        // without a content type instead of failing here.
        val body = content.toRequestBody(mime.toMediaTypeOrNull())
        // The server reads the image from the multipart field named "file", and filename is sent
        // as that part's filename.
        val part = MultipartBody.Part.createFormData("file", filename, body)
        val resp = api.uploadAvatar(part)
        if (resp.code != 0) throw ApiException(resp.code, resp.msg ?: "上传失败")
        // The response data is untyped, so it is cast to a map. Data that is not a map, or an
        // avatar_url that is missing or not a string, gives an empty string and no exception.
        return (resp.data as? Map<String, Any?>)?.get("avatar_url") as? String ?: ""
    }

    /** 触发短信验证码发送 */
    suspend fun sendSms(phone: String, scene: String = "bind") {
        val resp = api.sendSms(mapOf("phone" to phone, "scene" to scene))
        if (resp.code != 0) throw ApiException(resp.code, resp.msg ?: "发送失败")
    }

    /**
     * 触发邮箱验证码发送；服务端返回 debug_code 时一并带回，便于调试
     */
    suspend fun sendEmail(email: String, scene: String = "bind"): SendCodeResult {
        val resp = api.sendEmail(mapOf("email" to email, "scene" to scene))
        if (resp.code != 0) throw ApiException(resp.code, resp.msg ?: "发送失败")
        val map = (resp.data as? Map<String, Any?>)
        val dbgCode = map?.get("debug_code") as? String
        // A blank debug_code is treated as absent. For example, "" becomes null, so callers only
        // need to check for null.
        return SendCodeResult(dbgCode.takeIf { !it.isNullOrBlank() })
    }

    /**
     * Wraps the optional debug code so sendEmail can gain more result fields without changing its
     * callers.
     */
    data class SendCodeResult(val debugCode: String? = null)

    suspend fun bindPhone(phone: String, code: String) {
        /**
         * The same BindReq type serves phone and email binding. Only the field for the channel in
         * use is set, and the other is null.
         */
        val resp = api.bindPhone(BindReq(phone = phone, email = null, code = code))
        if (resp.code != 0) throw ApiException(resp.code, resp.msg ?: "绑定失败")
    }

    suspend fun bindEmail(email: String, code: String) {
        val resp = api.bindEmail(BindReq(phone = null, email = email, code = code))
        if (resp.code != 0) throw ApiException(resp.code, resp.msg ?: "绑定失败")
    }

    /**
     * getOrCreateDeviceId is reused, so guest login and every login mode report the same device id
     * for this install.
     */
    private suspend fun deviceMeta(): Map<String, String> = mapOf(
        "device_id" to tokenStore.getOrCreateDeviceId(),
        "platform" to "android",
        "device_model" to (android.os.Build.MODEL ?: ""),
        "os_version" to "Android " + (android.os.Build.VERSION.RELEASE ?: ""),
    )

    suspend fun loginByPhone(phone: String, code: String) {
        // Map plus map merges the two. The device keys don't overlap the login keys, so nothing is
        // overwritten.
        val body = mapOf("mode" to "phone", "phone" to phone, "code" to code) + deviceMeta()
        val resp = api.login(body).unwrap()
        // The new tokens replace any guest tokens. From here on, ensureGuestToken sees a non-blank
        // token and skips.
        tokenStore.save(resp.accessToken, resp.refreshToken, resp.user.id)
    }

    suspend fun loginByEmail(email: String, code: String) {
        val body = mapOf("mode" to "email", "email" to email, "code" to code) + deviceMeta()
        val resp = api.login(body).unwrap()
        tokenStore.save(resp.accessToken, resp.refreshToken, resp.user.id)
    }

    /** 邮箱 + 密码登录 */
    suspend fun loginByEmailPassword(email: String, password: String) {
        val body = mapOf("mode" to "email", "email" to email, "password" to password) + deviceMeta()
        val resp = api.login(body).unwrap()
        tokenStore.save(resp.accessToken, resp.refreshToken, resp.user.id)
    }

    /** 显式退出：清空本地令牌 */
    fun logout() {
        // Only the tokens are cleared. userFlow still holds the previous user until something
        // writes it again.
        tokenStore.clear()
    }

    // ============== 个人主页聚合 ==============

    /** 当前用户的视频列表，可按 status 过滤；解析失败的条目会被跳过 */
    suspend fun myVideos(status: Int? = null): List<VideoDto> {
        // The response is parsed by hand from untyped maps. Data that is not a map, or a missing
        // or mistyped "list", yields an empty list.
        val resp = api.myVideos(status).data as? Map<String, Any?> ?: return emptyList()
        val list = resp["list"] as? List<Map<String, Any?>> ?: return emptyList()
        return list.mapNotNull { m ->
            runCatching {
                // id, author_id and status use hard casts. If any of them is missing or not a
                // number, the cast throws, runCatching catches it, and that entry is dropped. For
                // example, an item with "status": null is skipped. Every other field falls back to
                // null, "" or 0.
                VideoDto(
                    id = (m["id"] as Number).toLong(),
                    authorId = (m["author_id"] as Number).toLong(),
                    title = (m["title"] as? String) ?: "",
                    description = m["description"] as? String,
                    coverUrl = m["cover_url"] as? String,
                    isPremium = (m["is_premium"] as? Number)?.toInt() ?: 0,
                    coinPrice = (m["coin_price"] as? Number)?.toInt() ?: 0,
                    status = (m["status"] as Number).toInt(),
                    transcodeStatus = (m["transcode_status"] as? Number)?.toInt() ?: 0,
                    likeCount = (m["like_count"] as? Number)?.toLong() ?: 0L,
                    commentCount = (m["comment_count"] as? Number)?.toLong() ?: 0L,
                    shareCount = (m["share_count"] as? Number)?.toLong() ?: 0L,
                    collectCount = (m["collect_count"] as? Number)?.toLong() ?: 0L,
                    viewCount = (m["view_count"] as? Number)?.toLong() ?: 0L,
                    durationMs = (m["duration_ms"] as? Number)?.toInt() ?: 0,
                    rejectReason = m["reject_reason"] as? String,
                    offlinedBy = m["offlined_by"] as? String,
                )
            }.getOrNull()
        }
    }

    /** 推荐流 */
    suspend fun loadFeed(cursor: String? = null): Pair<List<VideoDto>, String?> {
        // No data gives an empty page with a null cursor, which callers can treat as the end of
        // the feed.
        val d = api.feed(cursor).data ?: return emptyList<VideoDto>() to null
        return d.list to d.nextCursor
    }

    /** 已关注作者的视频流 */
    suspend fun loadFollowFeed(cursor: String? = null): Pair<List<VideoDto>, String?> {
        val d = api.feedFollow(cursor).data ?: return emptyList<VideoDto>() to null
        return d.list to d.nextCursor
    }

    /**
     * Returns the response data as-is, which is null when the server sends none.
     */
    suspend fun search(query: String, type: String = "all") = api.search(query, type).data

    /** 获取播放 token */
    suspend fun playToken(videoId: Long) = api.playToken(videoId).data

    /** 单支视频详情 */
    suspend fun videoDetail(videoId: Long) = api.videoDetail(videoId).data

    /** 删除指定视频 */
    suspend fun deleteMyVideo(id: Long) {
        // The result of unwrapOrNull is discarded, so the caller gets no value back either way.
        api.deleteMyVideo(id).unwrapOrNull()
    }

    /** 下架指定视频 */
    suspend fun offlineMyVideo(id: Long) {
        api.offlineMyVideo(id).unwrapOrNull()
    }

    /** 重新上架指定视频 */
    suspend fun onlineMyVideo(id: Long) {
        api.onlineMyVideo(id).unwrapOrNull()
    }

    /** 获取公开元数据配置 */
    suspend fun metaConfig() = api.metaConfig().data

    /** 用户等级列表 */
    suspend fun listUserLevels() = api.userLevels().data?.list ?: emptyList()

    /** 我的关注相关列表，按 type 区分 */
    suspend fun myFollows(type: String, cursor: String? = null): Pair<List<FollowUserDto>, String> {
        // Unlike the feed methods, the fallback cursor here is "" rather than null. A null list
        // inside the data also becomes empty.
        val d = api.myFollows(type, cursor).data ?: return emptyList<FollowUserDto>() to ""
        return (d.list ?: emptyList()) to d.nextCursor
    }

    /** 切换点赞状态 */
    suspend fun toggleLike(id: Long) = runCatching { api.toggleLike(id) }

    /** 切换收藏状态 */
    suspend fun toggleCollect(id: Long) = runCatching { api.toggleCollect(id) }

    /** 关注/取关作者；authorUUID 为空时直接返回 null，避免无意义请求 */
    suspend fun toggleFollow(authorUUID: String): Boolean? {
        // A blank uuid returns null without any request.
        if (authorUUID.isBlank()) return null
        // There are three outcomes. True or false comes from is_following. Missing data or a
        // missing key gives false. Any exception thrown by the call gives null.
        return runCatching {
            (api.toggleFollow(authorUUID).data?.get("is_following") as? Boolean) ?: false
        }.getOrNull()
    }

    /** 购买视频，返回服务端结果 */
    suspend fun purchase(id: Long) = api.purchaseVideo(id).data

    /** 检查更新 */
    suspend fun checkAppVersion(currentCode: Int) = api.appVersion("android", currentCode).data

    /** 提交反馈 / 意见 */
    suspend fun submitFeedback(category: String, content: String) {
        val resp = api.submitFeedback(FeedbackReq(category, content))
        if (resp.code != 0) throw ApiException(resp.code, resp.msg ?: "提交失败")
    }

    /** 我的历史反馈列表 */
    suspend fun myFeedback(): List<com.galradex.app.data.api.FeedbackDto> =
        api.myFeedback().data?.list ?: emptyList()

    /** 反馈/建议分类列表 */
    suspend fun feedbackCategories() =
        api.feedbackCategories().data?.list ?: emptyList()

    // ===== 推广联盟 =====

    suspend fun promotionOverview() = api.promotionOverview().data
    /**
     * A null cursor is sent as "" for the promotion lists, while the other paged calls pass null
     * through.
     */
    suspend fun promotionCommissions(cursor: String? = null) =
        api.promotionCommissions(cursor.orEmpty()).data
    suspend fun promotionInvitees(cursor: String? = null) =
        api.promotionInvitees(cursor.orEmpty()).data
    /**
     * The account map is passed through unchanged inside the request. A non-zero response code
     * throws ApiException.
     */
    suspend fun submitPromotionWithdrawal(amountCent: Long, account: Map<String, String>) {
        val resp = api.submitPromotionWithdrawal(
            com.galradex.app.data.api.PromotionWithdrawReq(amountCent, account),
        )
        if (resp.code != 0) throw ApiException(resp.code, resp.msg ?: "提交失败")
    }
    suspend fun promotionWithdrawals(cursor: String? = null) =
        api.promotionWithdrawals(cursor.orEmpty()).data

    // ===== 订单 / 收藏 / 点赞 =====

    suspend fun myOrders() = api.myOrders().data?.list ?: emptyList()
    /** 已购视频列表 */
    suspend fun myVideoPurchases(cursor: String? = null) =
        api.myVideoPurchases(cursor).data?.let { (it.list ?: emptyList()) to it.nextCursor } ?: (emptyList<com.galradex.app.data.api.VideoPurchaseDto>() to "")
    /**
     * These lists take no cursor. Missing data or a missing list gives an empty list.
     */
    suspend fun myCollections() = api.myCollections().data?.list ?: emptyList()
    suspend fun myLikes() = api.myLikes().data?.list ?: emptyList()

    // ===== 分享 =====

    suspend fun share(videoId: Long, channel: String = "link") =
        api.share(videoId, mapOf("channel" to channel)).data

    // ===== 上传 / 创作者 =====

    /** OSS 直传签名（视频 biz） */
    suspend fun ossSign(fileSize: Long, ext: String) =
        api.ossSign(OSSSignReq("video", fileSize, null, "android", ext)).unwrap()

    /**
     * multipartSign, multipartComplete and multipartAbort all take an objectKey and uploadId, so a
     * multipart upload begins with this call.
     */
    suspend fun multipartInit(fileSize: Long, ext: String) =
        api.multipartInit(MultipartInitReq(fileSize = fileSize, ext = ext)).unwrap()

    /**
     * Only the signed URL is returned, and the rest of the signing response is dropped. Each part
     * needs its own call with its partNumber.
     */
    suspend fun multipartSign(objectKey: String, uploadId: String, partNumber: Int) =
        api.multipartSign(MultipartSignReq(objectKey, uploadId, partNumber)).unwrap().url

    /**
     * The parts list is sent in the order the caller gives. The unwrapped result is discarded, so
     * this returns Unit.
     */
    suspend fun multipartComplete(objectKey: String, uploadId: String, parts: List<MultipartPart>) {
        api.multipartComplete(MultipartCompleteReq(objectKey, uploadId, parts)).unwrap()
    }

    /** 取消分片上传；失败被忽略 */
    suspend fun multipartAbort(objectKey: String, uploadId: String) {
        // Every failure is swallowed, including network exceptions, so calling this while handling
        // another upload error cannot throw.
        runCatching { api.multipartAbort(MultipartAbortReq(objectKey, uploadId)) }
    }

    /**
     * The unwrapped response from createVideo is returned to the caller.
     */
    suspend fun createVideo(req: CreateVideoReq) = api.createVideo(req).unwrap()

    // ===== 收益 / 提现 =====

    suspend fun myEarnings() = api.myEarnings().data
    /**
     * Same page shape as the comment and wallet lists: an empty list and a "" cursor when there is
     * no data.
     */
    suspend fun myEarningsLogs(cursor: String? = null) =
        api.myEarningsLogs(cursor).data?.let { (it.list ?: emptyList()) to it.nextCursor } ?: (emptyList<EarningsLogDto>() to "")
    suspend fun withdrawalSettings() = api.withdrawalSettings().data
    /**
     * The amount and account map go into ApplyWithdrawalReq unchanged, and the unwrapped result is
     * returned.
     */
    suspend fun applyWithdrawal(amountCoin: Long, accountInfo: Map<String, String>) =
        api.applyWithdrawal(ApplyWithdrawalReq(amountCoin, accountInfo)).unwrap()
    suspend fun myWithdrawals(cursor: String? = null) =
        api.myWithdrawals(cursor).data?.let { (it.list ?: emptyList()) to it.nextCursor } ?: (emptyList<WithdrawalApplicationDto>() to "")
    suspend fun payoutAccounts() = api.payoutAccounts().data?.list ?: emptyList()
    /**
     * isDefault defaults to 0 and is sent as given.
     */
    suspend fun addPayoutAccount(type: String, accountNo: String, holderName: String, isDefault: Int = 0) =
        api.addPayoutAccount(AddPayoutAccountReq(type, accountNo, holderName, isDefault)).unwrap()
    suspend fun removePayoutAccount(id: Long) {
        // The unwrapped value is discarded, so removal reports nothing back to the caller.
        api.removePayoutAccount(id).unwrapOrNull()
    }

    // ===== 广告 =====

    suspend fun listAds(position: String = "feed") = api.listAds(position).data
    /**
     * Wrapped in runCatching, so reporting an ad view or click never throws into the UI. The
     * caller gets a Result instead.
     */
    suspend fun reportAdView(id: Long) = runCatching { api.adView(id) }
    suspend fun reportAdClick(id: Long) = runCatching { api.adClick(id) }

    // ===== 评论 =====

    suspend fun listComments(videoId: Long, cursor: String? = null) =
        api.listComments(videoId, cursor).data?.let { (it.list ?: emptyList()) to it.nextCursor } ?: (emptyList<CommentDto>() to "")
    suspend fun listReplies(videoId: Long, rootId: Long, cursor: String? = null) =
        api.listReplies(videoId, rootId, cursor).data?.let { (it.list ?: emptyList()) to it.nextCursor } ?: (emptyList<CommentDto>() to "")
    /**
     * parentId and rootId default to 0 and are passed through unchanged, and the unwrapped result
     * is returned.
     */
    suspend fun addComment(videoId: Long, content: String, parentId: Long = 0, rootId: Long = 0) =
        api.addComment(videoId, AddCommentReq(content, parentId, rootId)).unwrap()
    suspend fun deleteComment(id: Long) {
        val resp = api.deleteComment(id)
        if (resp.code != 0) throw ApiException(resp.code, resp.msg ?: "删除失败")
    }

    // ===== 弹幕 =====

    suspend fun listDanmaku(videoId: Long, since: Long = 0) =
        api.listDanmakuTyped(videoId, since).data?.list ?: emptyList()
    /**
     * color and mode have defaults and are passed into SendDanmakuReq unchanged, together with the
     * content and time offset.
     */
    suspend fun sendDanmaku(videoId: Long, content: String, timeOffsetMs: Long, color: Long = 0xFFFFFF, mode: Int = 1) =
        api.sendDanmakuTyped(videoId, SendDanmakuReq(content, timeOffsetMs, color, mode)).unwrap()

    // ===== 钱包 / 充值 =====

    suspend fun myWallet() = api.myWallet().data
    /**
     * Same paging fallback as the other cursor lists.
     */
    suspend fun walletTransactions(cursor: String? = null) =
        api.walletTransactions(cursor).data?.let { (it.list ?: emptyList()) to it.nextCursor } ?: (emptyList<TransactionDto>() to "")
    suspend fun coinSkus() = api.coinSkus().data?.list ?: emptyList()
    suspend fun payChannels() = api.payChannels().data?.list ?: emptyList()
    /**
     * bizType is fixed to "coin_topup" and the sku code travels as bizRef. The channel defaults to
     * "alipay-app".
     */
    suspend fun createCoinOrder(skuCode: String, channel: String = "alipay-app") =
        api.createOrder(CreateOrderReq(bizType = "coin_topup", bizRef = skuCode, payChannel = channel)).unwrap()
}
