/*
 * STAND-IN backend, accounts: guest tokens per device id, accounts with email + password, email and
 * SMS codes (the send reply carries debug_code, which the app reads), login, reset and change of the
 * password, binding an email or a phone (a guest who binds one becomes a registered account), and me
 * (user, wallet, stats, level info). Part of the server in Backend.kt.
 */
package com.galradex.stub

import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

class Accounts(private val backend: Backend) {
    class User(
        val id: Long,
        val uuid: String,
        var nickname: String,
        var isGuest: Boolean,
        val deviceId: String? = null,
    ) {
        var email: String? = null
        var phone: String? = null
        var password: String? = null
        var avatarUrl: String? = null
        var bio: String? = null
        var gender: Int = 0
        var banned = false
        var coinBalance = 0L
        var coinTotalRecharged = 0L
        var coinTotalConsumed = 0L
        /** This user's invite code; [inviterId] is who invited them. */
        val shareCode: String = uuid.take(8)
        var inviterId: Long? = null
        val createdAt: String = timestamp()
    }

    /** One line of a wallet's ledger: direction 1 = in, 2 = out. */
    class Transaction(
        val id: Long, val userId: Long, val direction: Int, val amount: Long, val balanceAfter: Long,
        val bizType: String, val bizRef: String, val createdAt: String,
    )

    /** A level reached once a user has spent [minCoinConsumed] coins. */
    class Level(val id: Long, val name: String, val enName: String, val sortOrder: Int, val minCoinConsumed: Long)

    private val ids = AtomicLong(1000)
    val users = ConcurrentHashMap<Long, User>()
    private val tokens = ConcurrentHashMap<String, Long>()
    private val codes = ConcurrentHashMap<String, String>()
    val ledger = java.util.concurrent.CopyOnWriteArrayList<Transaction>()
    /** Who follows whom: follower id to followed ids. */
    val follows = ConcurrentHashMap<Long, MutableSet<Long>>()

    val levels = listOf(
        Level(1, "青铜", "Bronze", 1, 0),
        Level(2, "白银", "Silver", 2, 100),
        Level(3, "黄金", "Gold", 3, 500),
        Level(4, "铂金", "Platinum", 4, 2000),
        Level(5, "钻石", "Diamond", 5, 10000),
    )

    fun nextId(): Long = ids.incrementAndGet()

    fun byToken(token: String): User? = tokens[token]?.let { users[it] }
    fun byEmail(email: String): User? = users.values.firstOrNull { it.email.equals(email, ignoreCase = true) }
    fun byUuid(uuid: String): User? = users.values.firstOrNull { it.uuid == uuid }

    /** A test's own call: an account that logs in with [email] and [password]. */
    fun register(email: String, password: String?, nickname: String = email.substringBefore('@')): User =
        newUser(nickname, isGuest = false).also {
            it.email = email
            it.password = password
        }

    fun newUser(nickname: String, isGuest: Boolean, deviceId: String? = null): User {
        val u = User(nextId(), UUID.randomUUID().toString(), nickname, isGuest, deviceId)
        users[u.id] = u
        return u
    }

    /** A test's own call: every later request of this user gets the ban reply. */
    fun ban(user: User) {
        user.banned = true
    }

    /** Moves coins and writes the ledger; refused when the balance can't pay. */
    @Synchronized
    fun move(user: User, amount: Long, bizType: String, bizRef: String) {
        if (amount < 0 && user.coinBalance + amount < 0) throw Fail(40201, "金币余额不足")
        user.coinBalance += amount
        if (amount > 0) user.coinTotalRecharged += amount else user.coinTotalConsumed -= amount
        ledger += Transaction(
            nextId(), user.id, if (amount >= 0) 1 else 2, kotlin.math.abs(amount), user.coinBalance,
            bizType, bizRef, now(),
        )
    }

    fun now(): String = timestamp()

    private fun issue(user: User): Map<String, Any?> {
        val access = "at-" + UUID.randomUUID()
        tokens[access] = user.id
        return mapOf("user" to userJson(user), "access_token" to access, "refresh_token" to "rt-" + UUID.randomUUID())
    }

    fun level(user: User): Level = levels.last { user.coinTotalConsumed >= it.minCoinConsumed }

    fun levelJson(l: Level) = mapOf(
        "id" to l.id, "name" to l.name, "en_name" to l.enName, "icon_url" to "", "sort_order" to l.sortOrder,
        "min_coin_consumed" to l.minCoinConsumed, "description" to "累计消费 ${l.minCoinConsumed} 金币",
    )

    fun userJson(u: User) = mapOf(
        "id" to u.id, "uuid" to u.uuid, "nickname" to u.nickname, "avatar_url" to u.avatarUrl, "bio" to u.bio,
        "gender" to u.gender, "level" to level(u).sortOrder, "is_guest" to if (u.isGuest) 1 else 0,
        "phone" to u.phone, "email" to u.email, "total_consumed_coin" to u.coinTotalConsumed,
        "has_password" to (u.password != null),
    )

    fun walletJson(u: User) = mapOf(
        "user_id" to u.id, "coin_balance" to u.coinBalance, "coin_total_recharged" to u.coinTotalRecharged,
        "coin_total_consumed" to u.coinTotalConsumed,
    )

    /** Extra "stats" of me; other areas add theirs (e.g. the likes of one's videos). */
    val statsOf = mutableListOf<(User) -> Map<String, Any?>>()

    private fun checkCode(target: String, scene: String, code: String) {
        if (code.isBlank() || codes[target + "|" + scene] != code) throw Fail(40001, "验证码错误或已过期")
        codes.remove(target + "|" + scene)
    }

    /** The code last sent to [target] for [scene] and not used yet: the mailbox that a test reads. */
    fun sentCode(target: String, scene: String): String? = codes[target.lowercase() + "|" + scene]

    private fun sendCode(target: String, scene: String): Map<String, Any?> {
        val code = (100000 + java.util.concurrent.ThreadLocalRandom.current().nextInt(900000)).toString()
        codes[target + "|" + scene] = code
        return mapOf("sent" to true, "debug_code" to code)
    }

    private fun checkPassword(pwd: String) {
        if (pwd.length < 6) throw Fail(40002, "密码至少 6 位")
    }

    fun routes() = listOf(
        Route("POST", "auth/guest", auth = false) {
            val device = str("device_id")
            if (device.isBlank()) throw Fail(40000, "device_id 不能为空")
            val user = users.values.firstOrNull { it.isGuest && it.deviceId == device }
                ?: newUser("游客" + device.takeLast(4), isGuest = true, deviceId = device)
            issue(user)
        },
        Route("POST", "auth/email/send", auth = false) {
            val email = str("email")
            if (!Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+").matches(email)) throw Fail(40003, "邮箱格式不正确")
            val scene = str("scene").ifBlank { "login" }
            if (scene == "reset" && byEmail(email) == null) throw Fail(40401, "该邮箱未注册")
            if (scene == "bind" && byEmail(email) != null) throw Fail(40901, "该邮箱已被绑定")
            sendCode(email.lowercase(), scene)
        },
        Route("POST", "auth/sms/send", auth = false) {
            val phone = str("phone")
            if (!Regex("\\+?[0-9]{6,15}").matches(phone)) throw Fail(40003, "手机号格式不正确")
            sendCode(phone, str("scene").ifBlank { "login" })
        },
        Route("POST", "auth/login", auth = false) {
            when (str("mode")) {
                "email" -> {
                    val email = str("email")
                    val password = opt("password")?.toString()
                    if (password != null) {
                        val user = byEmail(email)
                        if (user?.password == null || user.password != password) throw Fail(40101, "邮箱或密码错误")
                        if (user.banned) throw Fail(40302, "账号已被封禁，请联系客服")
                        issue(user)
                    } else {
                        checkCode(email.lowercase(), "login", str("code"))
                        issue(byEmail(email) ?: register(email, null))
                    }
                }
                "phone" -> {
                    val phone = str("phone")
                    checkCode(phone, "login", str("code"))
                    issue(users.values.firstOrNull { it.phone == phone }
                        ?: newUser("用户" + phone.takeLast(4), isGuest = false).also { it.phone = phone })
                }
                else -> throw Fail(40000, "不支持的登录方式")
            }
        },
        Route("POST", "auth/reset-password", auth = false) {
            val email = str("email")
            val user = byEmail(email) ?: throw Fail(40401, "该邮箱未注册")
            val pwd = str("new_password")
            checkPassword(pwd)
            checkCode(email.lowercase(), "reset", str("code"))
            user.password = pwd
            null
        },
        Route("PUT", "account/password") {
            val old = str("old_password")
            val pwd = str("new_password")
            if (user.password != null && user.password != old) throw Fail(40102, "原密码错误")
            checkPassword(pwd)
            user.password = pwd
            null
        },
        Route("POST", "account/bind/email") {
            val email = str("email")
            if (byEmail(email)?.let { it.id != user.id } == true) throw Fail(40901, "该邮箱已被绑定")
            checkCode(email.lowercase(), "bind", str("code"))
            user.email = email
            user.isGuest = false
            null
        },
        Route("POST", "account/bind/phone") {
            val phone = str("phone")
            if (users.values.any { it.phone == phone && it.id != user.id }) throw Fail(40901, "该手机号已被绑定")
            checkCode(phone, "bind", str("code"))
            user.phone = phone
            user.isGuest = false
            null
        },
        Route("GET", "account/me") {
            val u = user
            val levelNow = level(u)
            val next = levels.firstOrNull { it.minCoinConsumed > u.coinTotalConsumed }
            val following = follows[u.id]?.size ?: 0
            val followers = follows.count { u.id in it.value }
            val mutual = follows[u.id]?.count { follows[it]?.contains(u.id) == true } ?: 0
            val stats = HashMap<String, Any?>(
                mapOf("following_count" to following, "follower_count" to followers, "mutual_count" to mutual)
            )
            statsOf.forEach { stats.putAll(it(u)) }
            mapOf(
                "user" to userJson(u),
                "wallet" to walletJson(u),
                "stats" to stats,
                "level_info" to mapOf(
                    "current" to levelJson(levelNow),
                    "next" to next?.let { levelJson(it) },
                    "to_next" to (next?.let { it.minCoinConsumed - u.coinTotalConsumed } ?: 0L),
                ),
            )
        },
    )
}

/** A time as the API writes it: ISO 8601 with seconds and this machine's offset ("2026-01-02T03:04:05+00:00"). */
fun timestamp(at: java.time.LocalDateTime = java.time.LocalDateTime.now()): String =
    at.atZone(java.time.ZoneId.systemDefault()).format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssxxx"))
