package com.galradex.app.data.model

/**
 * 用户
 */
data class User(
    val id: String,
    val uuid: String,
    val nickname: String,
    val avatarUrl: String,
    val bio: String = "",
    val followerCount: Int = 0,
    val likeCount: Int = 0,
    val isGuest: Boolean = true,
    val loginName: String? = null,
    val phone: String? = null,
    val email: String? = null,
    val diamondBalance: Int = 0
)
