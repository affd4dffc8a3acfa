/*
 * Declares the app's HTTP API as a Retrofit interface in which each suspend method maps to one
 * relative endpoint path. Retrofit builds each request from the annotations: @Path values fill URL
 * segments, @Query values become query parameters and @Body objects are serialized as the request
 * body. Every response is decoded into the generic ApiResp wrapper around the method's payload
 * type, so callers unwrap ApiResp to reach the data. Cursor-paged lists take the next cursor from
 * the previous page, and the oss/multipart methods follow the usual multipart-upload sequence of
 * init, per-part signing, then complete or abort, before createVideo registers the result.
 */
package com.galradex.app.data.api

import okhttp3.MultipartBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Retrofit supplies the implementation at runtime, so each path, HTTP method and field name here
 * must match the server exactly. A typo only fails when the call is made.
 */
interface ApiService {

    // ===== Auth =====
    @POST("auth/guest")
    suspend fun guest(@Body req: GuestReq): ApiResp<TokenResp>

    /**
     * The body is an untyped string map, so the caller picks the field names. The compiler does
     * not check them, and the same holds for the other Map-bodied calls.
     */
    @POST("auth/login")
    suspend fun login(@Body req: Map<String, String>): ApiResp<TokenResp>

    @POST("auth/sms/send")
    suspend fun sendSms(@Body req: Map<String, String>): ApiResp<Map<String, Any>>

    @POST("auth/email/send")
    suspend fun sendEmail(@Body req: Map<String, String>): ApiResp<Map<String, Any>>

    // ===== Feed =====
    @GET("feed")
    suspend fun feed(@Query("cursor") cursor: String? = null, @Query("size") size: Int = 10): ApiResp<FeedResp>

    /**
     * Retrofit omits a null cursor from the query string, so the default call asks for the first
     * page. Size defaults to 10 items per page.
     */
    @GET("feed/follow")
    suspend fun feedFollow(@Query("cursor") cursor: String? = null, @Query("size") size: Int = 10): ApiResp<FeedResp>

    @GET("videos/{id}")
    suspend fun videoDetail(@Path("id") id: Long): ApiResp<VideoDto>

    // ===== Interactions =====
    @POST("videos/{id}/like")
    suspend fun toggleLike(@Path("id") id: Long): ApiResp<Any>

    /**
     * Like and collect send no desired state, so the server decides the resulting state. The Any
     * payload shows callers are not expected to read a typed result.
     */
    @POST("videos/{id}/collect")
    suspend fun toggleCollect(@Path("id") id: Long): ApiResp<Any>

    /**
     * Users are addressed by a uuid string here, while videos use numeric Long ids.
     */
    @POST("users/{uuid}/follow")
    suspend fun toggleFollow(@Path("uuid") uuid: String): ApiResp<Map<String, Any>>

    /**
     * Sharing sends the video id in the path and extra string fields in the body map.
     */
    @POST("videos/{id}/share")
    suspend fun share(@Path("id") id: Long, @Body req: Map<String, String>): ApiResp<ShareResp>

    // ===== Danmaku =====
    @GET("videos/{id}/danmaku")
    suspend fun listDanmaku(@Path("id") id: Long, @Query("since") since: Long = 0): ApiResp<Map<String, Any>>

    /**
     * A Map<String, Any> body lets numbers and strings be mixed in one danmaku payload. The
     * converter serializes each value by its runtime type.
     */
    @POST("videos/{id}/danmaku")
    suspend fun sendDanmaku(@Path("id") id: Long, @Body body: Map<String, Any>): ApiResp<Any>

    // ===== User =====
    @GET("account/me")
    suspend fun me(): ApiResp<MeResp>

    /**
     * A null status drops the filter from the query, so all of the user's videos are requested.
     */
    @GET("me/videos")
    suspend fun myVideos(@Query("status") status: Int? = null): ApiResp<Map<String, Any>>

    @DELETE("videos/{id}")
    suspend fun deleteMyVideo(@Path("id") id: Long): ApiResp<Any>

    /**
     * Offline and online are separate endpoints rather than one toggle, so the caller chooses the
     * target state explicitly.
     */
    @POST("videos/{id}/offline")
    suspend fun offlineMyVideo(@Path("id") id: Long): ApiResp<Any>

    @POST("videos/{id}/online")
    suspend fun onlineMyVideo(@Path("id") id: Long): ApiResp<Any>

    @GET("me/collections")
    suspend fun myCollections(): ApiResp<CollectionsResp>

    /**
     * Likes and collections share the CollectionsResp shape, so one parser serves both lists.
     */
    @GET("me/likes")
    suspend fun myLikes(): ApiResp<CollectionsResp>

    @GET("users/{uuid}/videos")
    suspend fun authorVideos(@Path("uuid") uuid: String): ApiResp<AuthorVideosResp>

    @Multipart
    @POST("account/avatar")
    suspend fun uploadAvatar(@Part file: MultipartBody.Part): ApiResp<Map<String, String>>

    @PUT("account/profile")
    suspend fun updateProfile(@Body req: UpdateProfileReq): ApiResp<Any>

    // ===== OSS Direct Upload =====
    @POST("oss/sign")
    suspend fun ossSign(@Body req: OSSSignReq): ApiResp<PostPolicyResp>

    // ===== Account settings =====
    @POST("account/bind/phone")
    suspend fun bindPhone(@Body req: BindReq): ApiResp<Any>

    /**
     * Phone and email binding share the BindReq body type.
     */
    @POST("account/bind/email")
    suspend fun bindEmail(@Body req: BindReq): ApiResp<Any>

    @PUT("account/password")
    suspend fun changePassword(@Body req: Map<String, String>): ApiResp<Any>

    @POST("auth/reset-password")
    suspend fun resetPassword(@Body req: Map<String, String>): ApiResp<Any>

    /**
     * A refresh returns a plain string map rather than TokenResp, so callers read the new token
     * fields by key.
     */
    @POST("auth/refresh")
    suspend fun refresh(@Body req: Map<String, String>): ApiResp<Map<String, String>>

    // ===== Search =====
    @GET("search")
    suspend fun search(@Query("q") q: String, @Query("type") type: String = "all", @Query("size") size: Int = 10): ApiResp<SearchResp>

    // ===== Payments =====
    @GET("pay/channels")
    suspend fun payChannels(): ApiResp<PayChannelsResp>

    @GET("pay/coin/skus")
    suspend fun coinSkus(): ApiResp<CoinSkusResp>

    @POST("pay/orders")
    suspend fun createOrder(@Body req: CreateOrderReq): ApiResp<CreateOrderResp>

    @GET("me/orders")
    suspend fun myOrders(): ApiResp<OrderListResp>

    // ===== App version check =====
    @GET("app/version")
    suspend fun appVersion(
        @Query("platform") platform: String = "android",
        @Query("current_version_code") currentVersionCode: Int = 0,
    ): ApiResp<AppVersionResp>

    // ===== Banners =====
    @GET("banners")
    suspend fun banners(@Query("position") position: String = "home_top"): ApiResp<Map<String, Any>>

    // ===== Feedback & settings =====
    @GET("feedback-categories")
    suspend fun feedbackCategories(): ApiResp<FeedbackCategoryListResp>

    @POST("feedback")
    suspend fun submitFeedback(@Body req: FeedbackReq): ApiResp<Any>

    @GET("me/feedback")
    suspend fun myFeedback(): ApiResp<FeedbackListResp>

    // ===== Wallet =====
    @GET("me/wallet")
    suspend fun myWallet(): ApiResp<WalletDto>

    /**
     * Wallet history pages by cursor without a size parameter, so the server sets the page length.
     */
    @GET("me/wallet/transactions")
    suspend fun walletTransactions(@Query("cursor") cursor: String? = null): ApiResp<TransactionsResp>

    @GET("withdrawal/settings")
    suspend fun withdrawalSettings(): ApiResp<WithdrawalSettingsDto>

    @GET("me/payout-accounts")
    suspend fun payoutAccounts(): ApiResp<PayoutAccountsResp>

    @POST("me/payout-accounts")
    suspend fun addPayoutAccount(@Body req: AddPayoutAccountReq): ApiResp<PayoutAccountDto>

    @DELETE("me/payout-accounts/{id}")
    suspend fun removePayoutAccount(@Path("id") id: Long): ApiResp<Any>

    @GET("me/withdrawals")
    suspend fun myWithdrawals(@Query("cursor") cursor: String? = null): ApiResp<WithdrawalsResp>

    /**
     * Withdrawals are created with a typed request but answered with an untyped map.
     */
    @POST("me/withdrawals")
    suspend fun applyWithdrawal(@Body req: ApplyWithdrawalReq): ApiResp<Map<String, Any>>

    /**
     * Purchases default to 20 items per page, double the feed default.
     */
    @GET("me/video-purchases")
    suspend fun myVideoPurchases(
        @Query("cursor") cursor: String? = null,
        @Query("size") size: Int = 20,
    ): ApiResp<VideoPurchasesResp>

    // ===== Video playback & monetization =====
    @POST("videos/{id}/purchase")
    suspend fun purchaseVideo(@Path("id") id: Long): ApiResp<Map<String, Any>>

    /**
     * Playback here takes a play token, issued per video id by a POST.
     */
    @POST("videos/{id}/play-token")
    suspend fun playToken(@Path("id") id: Long): ApiResp<PlayTokenResp>

    @GET("me/earnings")
    suspend fun myEarnings(): ApiResp<EarningsDto>

    @GET("me/earnings/logs")
    suspend fun myEarningsLogs(@Query("cursor") cursor: String? = null): ApiResp<EarningsLogsResp>

    /**
     * The type query is required, so each call lists one follow direction chosen by the caller.
     */
    @GET("me/follows")
    suspend fun myFollows(
        @Query("type") type: String,
        @Query("cursor") cursor: String? = null,
        @Query("size") size: Int = 20,
    ): ApiResp<FollowListResp>

    // ===== Promotion =====
    @GET("me/promotion/overview")
    suspend fun promotionOverview(): ApiResp<PromotionOverviewResp>

    /**
     * Unlike the other paged calls, the cursor here is a non-null String with no default. Callers
     * must pass a value even for the first page.
     */
    @GET("me/promotion/invitees")
    suspend fun promotionInvitees(@Query("cursor") cursor: String): ApiResp<InviteesResp>

    @GET("me/promotion/commissions")
    suspend fun promotionCommissions(@Query("cursor") cursor: String): ApiResp<PromotionCommissionsResp>

    @POST("me/promotion/bind-inviter")
    suspend fun bindInviter(@Body req: BindInviterReq): ApiResp<BindInviterResp>

    @GET("me/promotion/withdrawals")
    suspend fun promotionWithdrawals(@Query("cursor") cursor: String): ApiResp<PromotionWithdrawalsResp>

    /**
     * A promotion payout uses its own endpoint, separate from wallet withdrawals.
     */
    @POST("me/promotion/withdraw")
    suspend fun submitPromotionWithdrawal(@Body req: PromotionWithdrawReq): ApiResp<Any>

    // ===== User levels =====
    @GET("user-levels")
    suspend fun userLevels(): ApiResp<UserLevelsResp>

    // ===== Post-video (multipart upload flow) =====
    @POST("oss/multipart/init")
    suspend fun multipartInit(@Body req: MultipartInitReq): ApiResp<MultipartInitResp>

    /**
     * Each part is signed through this call after multipartInit has returned its upload
     * identifiers.
     */
    @POST("oss/multipart/sign")
    suspend fun multipartSign(@Body req: MultipartSignReq): ApiResp<MultipartSignResp>

    @POST("oss/multipart/complete")
    suspend fun multipartComplete(@Body req: MultipartCompleteReq): ApiResp<Map<String, Any>>

    /**
     * Abort ends an unfinished multipart upload when the parts cannot be completed.
     */
    @POST("oss/multipart/abort")
    suspend fun multipartAbort(@Body req: MultipartAbortReq): ApiResp<Any>

    /**
     * The video record is created with a typed request, and its result comes back as an untyped
     * map.
     */
    @POST("videos")
    suspend fun createVideo(@Body req: CreateVideoReq): ApiResp<Map<String, Any>>

    @GET("meta/config")
    suspend fun metaConfig(): ApiResp<Map<String, Any>>

    // ===== Video detail + comments =====
    @GET("videos/{id}/comments")
    suspend fun listComments(@Path("id") id: Long, @Query("cursor") cursor: String? = null): ApiResp<CommentsResp>

    /**
     * Replies are listed under a root comment id nested in the video's path, with their own cursor
     * paging.
     */
    @GET("videos/{id}/comments/{rootId}/replies")
    suspend fun listReplies(
        @Path("id") id: Long,
        @Path("rootId") rootId: Long,
        @Query("cursor") cursor: String? = null,
    ): ApiResp<CommentsResp>

    @POST("videos/{id}/comments")
    suspend fun addComment(@Path("id") id: Long, @Body body: AddCommentReq): ApiResp<CommentDto>

    @DELETE("comments/{id}")
    suspend fun deleteComment(@Path("id") id: Long): ApiResp<Any>

    /**
     * Same endpoint and query as listDanmaku, but the response is decoded into DanmakuListResp
     * instead of a map. A since of 0 asks from the start.
     */
    @GET("videos/{id}/danmaku")
    suspend fun listDanmakuTyped(@Path("id") id: Long, @Query("since") since: Long = 0): ApiResp<DanmakuListResp>

    /**
     * Same endpoint as sendDanmaku, with a typed body, and it returns the created DanmakuDto.
     */
    @POST("videos/{id}/danmaku")
    suspend fun sendDanmakuTyped(@Path("id") id: Long, @Body body: SendDanmakuReq): ApiResp<DanmakuDto>

    // ===== Ads =====
    @GET("ads")
    suspend fun listAds(@Query("position") position: String = "feed"): ApiResp<AdListResp>

    @POST("ads/{id}/view")
    suspend fun adView(@Path("id") id: Long): ApiResp<Any>

    /**
     * View and click are reported as separate POSTs per ad id, and their Any payloads are not
     * read.
     */
    @POST("ads/{id}/click")
    suspend fun adClick(@Path("id") id: Long): ApiResp<Any>
}
