package com.galradex.app.data.model

/**
 * 钻石充值套餐
 */
data class DiamondSku(
    val code: String,
    val name: String,
    val priceCent: Int,
    val diamond: Int,
    val bonusDiamond: Int = 0
)
