/*
 * Defines the string routes of the navigation graph for the bottom tabs, detail pages, login,
 * profile subpages and settings pages. Routes with a brace placeholder segment take an argument.
 * The helper functions at the end build concrete paths for these by putting the value after the
 * fixed prefix.
 */
package com.galradex.app.ui.navigation

import java.net.URLEncoder

/**
 * 导航路由常量。
 */
object Routes {
    // 4 底 tab
    const val FEED = "feed"
    const val PROMOTION = "promotion"
    const val PURCHASES = "purchases"
    const val ME = "me"

    // 详情入口
    const val VIDEO_DETAIL = "video/{id}"
    const val AUTHOR_PROFILE = "author/{uuid}"

    // 登录（独立全屏）
    const val LOGIN = "login"

    // 我的页子页面
    const val PUBLISH = "publish"
    const val EARNINGS = "earnings"
    const val TOPUP = "topup"
    const val WITHDRAW = "withdraw"
    const val WITHDRAWALS = "withdrawals"
    const val PROMOTION_WITHDRAW = "promotion_withdraw"
    const val LEVELS = "levels"
    const val FOLLOW_LIST = "follows/{type}"
    const val PAY_WEBVIEW = "pay_webview/{url}"

    // 我的 / 模态管理页（无底栏全屏 pushed）
    const val WALLET = "wallet"
    const val COLLECTIONS = "collections"
    const val ORDERS = "orders"
    const val MY_WORKS = "my_works"     // 无 tab 参数，只支持默认 tab
    const val SETTINGS = "settings"

    // 设置详情子页（pushed，无底栏）
    const val ACCOUNT_INFO = "account_info"
    const val BIND_MANAGE = "bind_manage"
    const val FORGOT_PASSWORD = "forgot_password"
    const val SET_PASSWORD = "set_password"
    const val CHANGE_PASSWORD = "change_password"
    const val FEEDBACK = "feedback"

    // 搜索（pushed，无底栏）
    const val SEARCH = "search"

    /**
     * Fills the FOLLOW_LIST pattern; the type is inserted without encoding.
     */
    fun followList(type: String): String = "follows/$type"
    fun authorProfile(uuid: String): String = "author/$uuid"
    fun videoDetail(id: String): String = "video/$id"
    /**
     * Percent-encodes the URL so its slashes and query characters stay inside the single url
     * segment and do not split the route into more segments.
     */
    fun payWebView(url: String): String = "pay_webview/${URLEncoder.encode(url, "UTF-8")}"
}
