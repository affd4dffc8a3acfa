/*
 * STAND-IN backend, the "me" lists and the creator's money: my videos (every status) with take down,
 * put back and delete, my likes and collections, purchased videos, follow lists, user levels, an
 * author's earnings from the purchases of their videos (booked from Videos.buyers and the buyers'
 * ledger lines) with their logs, withdrawal settings, payout accounts and withdrawal applications.
 * Part of the server in Backend.kt.
 */
package com.galradex.stub

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class Creator(private val backend: Backend) {
    /** One purchase of a video: what the buyer paid and when. */
    class Purchase(
        val id: Long, val videoId: Long, val authorId: Long, val buyerId: Long, val coinCost: Long, val createdAt: String,
    )

    class PayoutAccount(
        val id: Long, val userId: Long, val type: String, val accountNo: String, val holderName: String, val createdAt: String,
    ) {
        @Volatile var isDefault = 0
    }

    /** status: 0 = pending review, 1 = paying out, 2 = paid, 3 = rejected, 4 = returned. */
    class Application(
        val id: Long, val userId: Long, val accountType: String, val accountNo: String, val holder: String,
        val amountCoin: Long, val cnyAmountCent: Long, val createdAt: String,
    ) {
        @Volatile var status = 0
        @Volatile var rejectReason = ""
    }

    /** The author's share of each purchase of their videos. */
    val shareRate = 0.7
    val centPerCoin = 10
    val minCoin = 100L
    val maxCoin = 50_000L

    val purchases = CopyOnWriteArrayList<Purchase>()
    private val booked = ConcurrentHashMap.newKeySet<String>()
    val payoutAccounts = CopyOnWriteArrayList<PayoutAccount>()
    val applications = CopyOnWriteArrayList<Application>()

    private val accounts get() = backend.accounts
    private val videos get() = backend.videos

    /**
     * Books every purchase not booked yet (the purchase endpoint adds the buyer to Video.buyers and
     * moves the coins); the price and time come from the buyer's ledger line for the video.
     */
    @Synchronized
    fun book() {
        for (v in videos.all) for (buyer in v.buyers) {
            if (!booked.add("${v.id}|$buyer")) continue
            val paid = accounts.ledger.lastOrNull { it.userId == buyer && it.direction == 2 && it.bizRef == v.id.toString() }
            purchases += Purchase(
                accounts.nextId(), v.id, v.authorId, buyer, paid?.amount ?: v.coinPrice.toLong(),
                paid?.createdAt ?: accounts.now(),
            )
        }
    }

    private fun earned(p: Purchase): Long = (p.coinCost * shareRate).toLong()

    fun totalEarned(user: Accounts.User): Long {
        book()
        return purchases.filter { it.authorId == user.id }.sumOf { earned(it) }
    }

    /** Earned coins less those in applications that were not rejected or returned. */
    fun withdrawable(user: Accounts.User): Long =
        totalEarned(user) - applications.filter { it.userId == user.id && it.status != 3 && it.status != 4 }.sumOf { it.amountCoin }

    private fun own(call: Call): Videos.Video {
        val v = videos.byId(call.long("id"))
        if (v.authorId != call.user.id) throw Fail(40301, "只能操作自己的视频")
        return v
    }

    private fun visibleTo(v: Videos.Video, user: Accounts.User) = v.status == 1 || v.authorId == user.id

    private fun followJson(u: Accounts.User, viewer: Accounts.User) = mapOf(
        "id" to u.id, "uuid" to u.uuid, "nickname" to u.nickname, "avatar_url" to (u.avatarUrl ?: ""),
        "bio" to (u.bio ?: ""), "level" to accounts.level(u).sortOrder,
        "is_following" to (accounts.follows[viewer.id]?.contains(u.id) == true),
    )

    private fun accountJson(a: PayoutAccount) = mapOf(
        "id" to a.id, "user_id" to a.userId, "type" to a.type, "account_no" to a.accountNo,
        "holder_name" to a.holderName, "is_default" to a.isDefault, "created_at" to a.createdAt,
    )

    private fun applicationJson(a: Application) = mapOf(
        "id" to a.id, "user_id" to a.userId, "channel_fun_name" to a.accountType,
        "channel_name" to if (a.accountType == "alipay") "支付宝" else a.accountType,
        "amount_coin" to a.amountCoin, "cent_per_coin" to centPerCoin, "cny_amount_cent" to a.cnyAmountCent,
        "status" to a.status, "reject_reason" to a.rejectReason, "third_party_order_no" to "",
        "created_at" to a.createdAt,
    )

    fun routes() = listOf(
        // ---- my videos ----
        Route("GET", "me/videos") {
            val status = opt("status")?.toString()?.toIntOrNull()
            mapOf("list" to videos.all.filter { it.authorId == user.id }.sortedByDescending { it.id }
                .map { videos.json(it, user) }
                .filter { status == null || it["status"] == status })
        },
        Route("POST", "videos/{id}/offline") {
            val v = own(this)
            if (v.status != 1) throw Fail(40020, "只有已发布的视频可以下架")
            v.status = 3
            v.offlinedBy = "user"
            null
        },
        Route("POST", "videos/{id}/online") {
            val v = own(this)
            if (v.status != 3) throw Fail(40021, "只有已下架的视频可以重新上架")
            if (v.offlinedBy == "admin") throw Fail(40022, "该视频被管理员下架，不能自行上架")
            v.status = 1
            v.offlinedBy = null
            null
        },
        Route("DELETE", "videos/{id}") {
            val v = own(this)
            book()
            videos.all.remove(v)
            null
        },
        // ---- likes, collections, purchases ----
        Route("GET", "me/likes") {
            mapOf("list" to videos.all.filter { user.id in it.likes && visibleTo(it, user) }
                .sortedByDescending { it.id }.map { videos.json(it, user) })
        },
        Route("GET", "me/collections") {
            mapOf("list" to videos.all.filter { user.id in it.collects && visibleTo(it, user) }
                .sortedByDescending { it.id }.map { videos.json(it, user) })
        },
        Route("GET", "me/video-purchases") {
            book()
            val mine = purchases.filter { it.buyerId == user.id }.sortedByDescending { it.id }
            val (page, next) = pageAfter(mine, str("cursor"), int("size").takeIf { it > 0 } ?: 20) { it.id }
            mapOf(
                "list" to page.map { p ->
                    val v = videos.all.firstOrNull { it.id == p.videoId }
                    val author = accounts.users[p.authorId]
                    mapOf(
                        "video_id" to p.videoId, "coin_cost" to p.coinCost, "created_at" to p.createdAt,
                        "deleted" to (v == null), "title" to v?.title,
                        "cover_url" to v?.let { backend.url("media/cover/${it.id}.png") },
                        "author_id" to p.authorId, "author_uuid" to author?.uuid, "author_nickname" to author?.nickname,
                        "video_status" to v?.let { videos.apiStatus(it) },
                    )
                },
                "next_cursor" to next,
            )
        },
        // ---- follows and levels ----
        Route("GET", "me/follows") {
            val me = user
            val list = when (str("type")) {
                "following" -> accounts.follows[me.id].orEmpty().mapNotNull { accounts.users[it] }
                "followers" -> accounts.follows.filter { me.id in it.value }.keys.mapNotNull { accounts.users[it] }
                else -> throw Fail(40000, "不支持的列表类型")
            }.sortedByDescending { it.id }
            val (page, next) = pageAfter(list, str("cursor"), int("size").takeIf { it > 0 } ?: 20) { it.id }
            mapOf("list" to page.map { followJson(it, me) }, "next_cursor" to next)
        },
        Route("GET", "user-levels", auth = false) {
            mapOf("list" to accounts.levels.map { accounts.levelJson(it) })
        },
        // ---- earnings ----
        Route("GET", "me/earnings") {
            mapOf("author_id" to user.id, "total_earned_coin" to totalEarned(user), "withdrawable_coin" to withdrawable(user))
        },
        Route("GET", "me/earnings/logs") {
            book()
            val mine = purchases.filter { it.authorId == user.id }.sortedByDescending { it.id }
            val (page, next) = pageAfter(mine, str("cursor"), 20) { it.id }
            mapOf(
                "list" to page.map {
                    mapOf(
                        "id" to it.id, "author_id" to it.authorId, "video_id" to it.videoId,
                        "buyer_user_id" to it.buyerId, "coin_amount" to earned(it), "share_rate" to shareRate,
                        "created_at" to it.createdAt,
                    )
                },
                "next_cursor" to next,
            )
        },
        // ---- withdrawals ----
        Route("GET", "withdrawal/settings") {
            mapOf(
                "remark" to "提现申请提交后 1-3 个工作日内审核到账", "cent_per_coin" to centPerCoin, "fee_rate" to 0.0,
                "min_coin" to minCoin, "max_coin" to maxCoin, "time_window" to "00:00-24:00", "in_time_window" to true,
            )
        },
        Route("GET", "me/payout-accounts") {
            mapOf("list" to payoutAccounts.filter { it.userId == user.id }.map(::accountJson))
        },
        Route("POST", "me/payout-accounts") {
            val type = str("type").ifBlank { "alipay" }
            if (type != "alipay") throw Fail(40030, "暂只支持支付宝账户")
            val no = str("account_no")
            val holder = str("holder_name")
            if (no.isBlank() || holder.isBlank()) throw Fail(40031, "请填写完整的账号和姓名")
            val mine = payoutAccounts.filter { it.userId == user.id }
            if (mine.any { it.accountNo == no }) throw Fail(40032, "该账户已添加")
            val acc = PayoutAccount(accounts.nextId(), user.id, type, no, holder, accounts.now())
            if (int("is_default") == 1 || mine.isEmpty()) {
                mine.forEach { it.isDefault = 0 }
                acc.isDefault = 1
            }
            payoutAccounts += acc
            accountJson(acc)
        },
        Route("DELETE", "me/payout-accounts/{id}") {
            val acc = payoutAccounts.firstOrNull { it.id == long("id") && it.userId == user.id }
                ?: throw Fail(40404, "账户不存在")
            payoutAccounts.remove(acc)
            if (acc.isDefault == 1) payoutAccounts.firstOrNull { it.userId == user.id }?.isDefault = 1
            null
        },
        Route("POST", "me/withdrawals") {
            val amount = long("amount_coin")
            val info = (body["account_info"] as? Map<*, *>).orEmpty()
            val no = info["account_no"]?.toString().orEmpty()
            if (no.isBlank()) throw Fail(40013, "请选择收款账户")
            if (amount < minCoin) throw Fail(40010, "单笔提现不能少于 $minCoin 金币")
            if (amount > maxCoin) throw Fail(40011, "单笔提现不能超过 $maxCoin 金币")
            synchronized(this@Creator) {
                if (amount > withdrawable(user)) throw Fail(40012, "可提现金币不足")
                val app = Application(
                    accounts.nextId(), user.id, info["account_type"]?.toString() ?: "alipay", no,
                    info["holder"]?.toString().orEmpty(), amount, amount * centPerCoin, accounts.now(),
                )
                applications += app
                mapOf("id" to app.id, "status" to app.status)
            }
        },
        Route("GET", "me/withdrawals") {
            val mine = applications.filter { it.userId == user.id }.sortedByDescending { it.id }
            val (page, next) = pageAfter(mine, str("cursor"), 20) { it.id }
            mapOf("list" to page.map(::applicationJson), "next_cursor" to next)
        },
    )
}
