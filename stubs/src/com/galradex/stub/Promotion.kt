/*
 * STAND-IN backend, promotion (invite) earnings: a user's share code and link, the users they invited
 * (inviterId, set by bind-inviter in LinkForty.kt), the commission the inviter earns on each paid
 * top-up of an invitee (a share of the paid amount), and withdrawals of that commission, checked
 * against the available amount and the per-withdrawal limits. Part of the server in Backend.kt.
 */
package com.galradex.stub

import java.util.concurrent.CopyOnWriteArrayList

class Promotion(private val backend: Backend) {
    class Commission(
        val id: Long, val inviterId: Long, val inviteeId: Long, val orderId: Long,
        val sourceCoin: Long, val sourceCent: Long, val commissionCent: Long, val shareRate: Double, val createdAt: String,
    )

    /** status: 0 = pending review, 1 = paying out, 2 = paid, 3 = rejected, 4 = returned. */
    class Withdrawal(
        val id: Long, val userId: Long, val amountCent: Long, val account: Map<String, Any?>, val createdAt: String,
    ) {
        var status = 0
        var rejectReason = ""
    }

    val shareRate = 0.1
    val minCent = 1_000L
    val maxCent = 500_000L
    val commissions = CopyOnWriteArrayList<Commission>()
    val withdrawals = CopyOnWriteArrayList<Withdrawal>()

    /** A paid top-up of [payer] (Wallet.markPaid): their inviter, if any, earns the share of [cent]. */
    fun onRecharge(payer: Accounts.User, orderId: Long, coin: Long, cent: Long): Commission? {
        val inviter = payer.inviterId ?: return null
        return Commission(
            backend.accounts.nextId(), inviter, payer.id, orderId, coin, cent,
            Math.round(cent * shareRate), shareRate, backend.accounts.now(),
        ).also { commissions += it }
    }

    private fun totalCent(u: Accounts.User) = commissions.filter { it.inviterId == u.id }.sumOf { it.commissionCent }

    /** Withdrawn or on the way out: every withdrawal that was not rejected or returned. */
    private fun withdrawnCent(u: Accounts.User) =
        withdrawals.filter { it.userId == u.id && it.status in 0..2 }.sumOf { it.amountCent }

    fun availableCent(u: Accounts.User) = totalCent(u) - withdrawnCent(u)

    private fun yuan(cent: Long) = "¥%d.%02d".format(cent / 100, cent % 100)

    /** One page of [list] (newest first) from the offset in the cursor; "" = no more. */
    private fun <T> Call.page(list: List<T>, json: (T) -> Map<String, Any?>): Map<String, Any?> {
        val from = str("cursor").toIntOrNull() ?: 0
        val size = int("size").takeIf { it > 0 } ?: 20
        val items = list.asReversed().drop(from).take(size)
        val next = if (from + items.size < list.size) (from + items.size).toString() else ""
        return mapOf("list" to items.map(json), "next_cursor" to next)
    }

    fun routes() = listOf(
        Route("GET", "me/promotion/overview") {
            val u = user
            mapOf(
                "share_code" to u.shareCode,
                "share_url" to backend.url("invite/${u.shareCode}"),
                "invitee_count" to backend.accounts.users.values.count { it.inviterId == u.id },
                "commission_total_cent" to totalCent(u),
                "commission_available_cent" to availableCent(u),
                "commission_withdrawn_cent" to withdrawnCent(u),
                "share_rate" to shareRate,
                "description" to "好友通过你的邀请链接安装并注册后，其每笔充值你都可获得分成佣金。",
                "withdrawal_remark" to "提现申请提交后 1-3 个工作日内审核到账。",
                "withdrawal_min_cent" to minCent,
                "withdrawal_max_cent" to maxCent,
            )
        },
        Route("GET", "me/promotion/invitees") {
            val u = user
            val invitees = backend.accounts.users.values.filter { it.inviterId == u.id }.sortedBy { it.id }
            page(invitees) { i ->
                mapOf(
                    "id" to i.id, "nickname" to i.nickname, "avatar_url" to (i.avatarUrl ?: ""), "created_at" to i.createdAt,
                    "total_commission_cent" to commissions.filter { it.inviterId == u.id && it.inviteeId == i.id }.sumOf { it.commissionCent },
                )
            }
        },
        Route("GET", "me/promotion/commissions") {
            val u = user
            page(commissions.filter { it.inviterId == u.id }) { c ->
                mapOf(
                    "id" to c.id, "invitee_id" to c.inviteeId,
                    "invitee_nickname" to (backend.accounts.users[c.inviteeId]?.nickname ?: ""),
                    "order_id" to c.orderId, "source_coin" to c.sourceCoin, "source_cent" to c.sourceCent,
                    "commission_cent" to c.commissionCent, "share_rate" to c.shareRate, "created_at" to c.createdAt,
                )
            }
        },
        Route("GET", "me/promotion/withdrawals") {
            val u = user
            page(withdrawals.filter { it.userId == u.id }) { w ->
                mapOf(
                    "id" to w.id, "amount_cent" to w.amountCent, "cny_amount_cent" to w.amountCent, "status" to w.status,
                    "reject_reason" to w.rejectReason, "third_party_order_no" to "", "created_at" to w.createdAt,
                )
            }
        },
        Route("POST", "me/promotion/withdraw") {
            val u = user
            val amount = long("amount_cent")
            @Suppress("UNCHECKED_CAST")
            val account = opt("account_info") as? Map<String, Any?> ?: emptyMap()
            synchronized(this@Promotion) {
                when {
                    amount <= 0 -> throw Fail(40000, "提现金额无效")
                    account["account_no"]?.toString().isNullOrBlank() || account["holder"]?.toString().isNullOrBlank() ->
                        throw Fail(40000, "请选择收款账户")
                    amount < minCent -> throw Fail(40022, "单笔最低提现 ${yuan(minCent)}")
                    amount > maxCent -> throw Fail(40023, "单笔最高提现 ${yuan(maxCent)}")
                    amount > availableCent(u) -> throw Fail(40021, "可提现佣金不足，当前可提现 ${yuan(availableCent(u))}")
                }
                val w = Withdrawal(backend.accounts.nextId(), u.id, amount, account, backend.accounts.now())
                withdrawals += w
                mapOf("id" to w.id, "status" to w.status)
            }
        },
    )
}
