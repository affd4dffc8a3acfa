/*
 * The click action for a purchase row. It opens the video detail screen for videoId, and never
 * does so for a deleted purchase.
 */
package com.galradex.app.ui.me

import androidx.navigation.NavController
import com.galradex.app.data.api.VideoPurchaseDto
import com.galradex.app.ui.navigation.Routes

internal class PurchaseOpenAction(
    private val dto: VideoPurchaseDto,
    private val navController: NavController,
) : () -> Unit {
    override fun invoke() {
        if (!dto.deleted) {
            val status = dto.videoStatus
            // Besides not being deleted, the purchase must have a videoStatus that is null or
            // exactly 2, and any other status makes the click do nothing.
            if (status != null && status == 2 || dto.videoStatus == null) {
                navController.navigate(Routes.videoDetail(dto.videoId.toString()))
            }
        }
    }
}
