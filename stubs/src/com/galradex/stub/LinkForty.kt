/*
 * STAND-IN for the LinkForty install-attribution service (an outside service), served by the same
 * server as the API: an install is attributed only for a device that a test registered with a share
 * code. Also the API's bind-inviter, which writes the invitation that the attribution found.
 */
package com.galradex.stub

import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

class LinkForty(private val backend: Backend) {
    private val clicks = ConcurrentHashMap<String, String>()

    /** A test's own call: [deviceId] came to the app from [shareCode]'s invite link. */
    fun registerClick(deviceId: String, shareCode: String) {
        clicks[deviceId] = shareCode
    }

    fun routes() = listOf(
        Route("POST", "/api/sdk/v1/install", auth = false) {
            val code = clicks[str("deviceId")]
            val info = if (code == null) {
                mapOf("installId" to UUID.randomUUID().toString(), "attributed" to false, "confidenceScore" to 0)
            } else {
                mapOf(
                    "installId" to UUID.randomUUID().toString(),
                    "attributed" to true,
                    "confidenceScore" to 95,
                    "matchedFactors" to listOf("deviceId"),
                    "deepLinkData" to mapOf("shortCode" to "inv-$code", "deepLinkParameters" to mapOf("share_code" to code)),
                )
            }
            mapOf("info" to info)
        },
        Route("POST", "me/promotion/bind-inviter") {
            val code = str("share_code")
            val inviter = backend.accounts.users.values.firstOrNull { it.shareCode == code }
            when {
                code.isBlank() -> mapOf("bound" to false, "reason" to "empty_share_code")
                inviter == null -> mapOf("bound" to false, "reason" to "share_code_invalid")
                inviter.id == user.id -> mapOf("bound" to false, "reason" to "self_invite")
                user.inviterId != null -> mapOf("bound" to false, "reason" to "already_bound")
                else -> {
                    user.inviterId = inviter.id
                    mapOf("bound" to true, "reason" to "")
                }
            }
        },
    )
}
