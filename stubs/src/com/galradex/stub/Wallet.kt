/*
 * STAND-IN backend, wallet and payment: coin SKUs and pay channels, coin top-up orders, the pay page
 * that the app opens in its web view, the wallet and its ledger (Accounts.ledger). Billing is a plain
 * stand-in: an order stays unpaid, and only a test's own call (markPaid) pays one, which credits its
 * coins. Part of the server in Backend.kt.
 */
package com.galradex.stub

import java.util.concurrent.CopyOnWriteArrayList

/**
 * One page of [list] (already in its order) after [cursor], the id of the last item of the page
 * before; the next cursor is "" after the last page.
 */
fun <T> pageAfter(list: List<T>, cursor: String, size: Int, id: (T) -> Long): Pair<List<T>, String> {
    val start = if (cursor.isBlank()) 0 else list.indexOfFirst { id(it).toString() == cursor } + 1
    val page = list.drop(start).take(size.coerceIn(1, 100))
    val next = if (start + page.size < list.size) id(page.last()).toString() else ""
    return page to next
}

class Wallet(private val backend: Backend) {
    class Sku(val id: Long, val code: String, val name: String, val priceCent: Long, val coin: Int, val bonusCoin: Int)

    class Channel(
        val id: Long, val name: String, val funName: String, val isDefault: Int, val remark: String, val skuIds: List<Long>,
    )

    /** status: 1 = unpaid, 3 = paid (the app's codes). */
    class Order(
        val id: Long, val orderNo: String, val userId: Long, val sku: Sku, val payChannel: String, val createdAt: String,
    ) {
        @Volatile var status = 1
        @Volatile var paidAt: String? = null
    }

    val skus = listOf(
        Sku(1, "coin_60", "60 金币", 600, 60, 0),
        Sku(2, "coin_300", "300 金币", 3000, 300, 30),
        Sku(3, "coin_980", "980 金币", 9800, 980, 120),
        Sku(4, "coin_1980", "1980 金币", 19800, 1980, 300),
    )

    val channels = listOf(
        Channel(1, "支付宝", "alipay_app", 1, "推荐", listOf(1, 2, 3, 4)),
        Channel(2, "支付宝网页支付", "alipay_wap", 0, "大额请用网页支付", listOf(3, 4)),
    )

    val orders = CopyOnWriteArrayList<Order>()

    /** A test's own call: pays the order, which credits the SKU's coins and bonus to its user. */
    fun markPaid(orderNo: String) {
        val order = orders.firstOrNull { it.orderNo == orderNo } ?: throw Fail(40404, "订单不存在")
        synchronized(order) {
            if (order.status == 3) return
            val user = backend.accounts.users.getValue(order.userId)
            backend.accounts.move(user, (order.sku.coin + order.sku.bonusCoin).toLong(), "coin_topup", order.orderNo)
            order.status = 3
            order.paidAt = backend.accounts.now()
            backend.promotion.onRecharge(user, order.id, order.sku.coin.toLong(), order.sku.priceCent)
        }
    }

    private fun orderJson(o: Order) = mapOf(
        "id" to o.id, "order_no" to o.orderNo, "biz_type" to "coin_topup", "biz_ref" to o.sku.code,
        "amount_cent" to o.sku.priceCent, "pay_channel" to o.payChannel, "status" to o.status,
        "created_at" to o.createdAt, "paid_at" to o.paidAt,
    )

    private fun payPage(o: Order): String {
        val state = if (o.status == 3) "已支付" else "待支付"
        return """<!doctype html><html><head><meta charset="utf-8">""" +
            """<meta name="viewport" content="width=device-width"><title>收银台</title></head>""" +
            """<body style="background:#000;color:#fff;font-family:sans-serif;padding:24px">""" +
            "<h3>订单支付</h3><p>订单号：${o.orderNo}</p><p>${o.sku.name}</p>" +
            "<p>金额：¥${"%.2f".format(java.util.Locale.US, o.sku.priceCent / 100.0)}</p>" +
            "<p id=\"status\">状态：$state</p><p>测试环境收银台，不接真实支付。</p></body></html>"
    }

    fun routes() = listOf(
        Route("GET", "pay/coin/skus") {
            mapOf("list" to skus.mapIndexed { i, s ->
                mapOf(
                    "id" to s.id, "code" to s.code, "name" to s.name, "price_cent" to s.priceCent,
                    "coin" to s.coin, "bonus_coin" to s.bonusCoin, "sort" to i + 1,
                )
            })
        },
        Route("GET", "pay/channels") {
            mapOf("list" to channels.map { c ->
                mapOf(
                    "id" to c.id, "name" to c.name, "fun_name" to c.funName, "rate" to 0.0,
                    "is_default" to c.isDefault, "open_type" to 1, "thumb" to "", "remark" to c.remark,
                    "sku_ids" to c.skuIds,
                )
            })
        },
        Route("POST", "pay/orders") {
            if (str("biz_type") != "coin_topup") throw Fail(40000, "不支持的订单类型")
            val sku = skus.firstOrNull { it.code == str("biz_ref") } ?: throw Fail(40004, "充值档位不存在")
            val channel = channels.firstOrNull { it.funName == str("pay_channel") } ?: throw Fail(40005, "不支持的支付方式")
            if (sku.id !in channel.skuIds) throw Fail(40006, "该支付方式不支持这个档位")
            val id = backend.accounts.nextId()
            val order = Order(id, "T$id", user.id, sku, channel.funName, backend.accounts.now())
            orders += order
            mapOf(
                "order_no" to order.orderNo, "amount_cent" to sku.priceCent, "open_type" to 1,
                "expires_at" to timestamp(java.time.LocalDateTime.now().plusMinutes(15)),
                "pay_url" to backend.url("pay/page/${order.orderNo}"),
            )
        },
        Route("GET", "me/orders") {
            mapOf("list" to orders.filter { it.userId == user.id }.sortedByDescending { it.id }.map(::orderJson))
        },
        Route("GET", "/pay/page/{orderNo}", auth = false) {
            val order = orders.firstOrNull { it.orderNo == str("orderNo") }
                ?: return@Route Raw("<html><body>订单不存在</body></html>".toByteArray(), "text/html; charset=utf-8", 404)
            Raw(payPage(order).toByteArray(), "text/html; charset=utf-8")
        },
        Route("GET", "me/wallet") { backend.accounts.walletJson(user) },
        Route("GET", "me/wallet/transactions") {
            val mine = backend.accounts.ledger.filter { it.userId == user.id }.sortedByDescending { it.id }
            val (page, next) = pageAfter(mine, str("cursor"), 20) { it.id }
            mapOf(
                "list" to page.map {
                    mapOf(
                        "id" to it.id, "user_id" to it.userId, "direction" to it.direction, "amount" to it.amount,
                        "balance_after" to it.balanceAfter, "biz_type" to it.bizType, "biz_ref" to it.bizRef,
                        "remark" to "", "created_at" to it.createdAt,
                    )
                },
                "next_cursor" to next,
            )
        },
    )
}
