/*
 * Adds one lazy-list row per pay channel. A row is marked selected when its funName equals
 * selChannel, and tapping it calls selectChannel with that funName.
 */
package com.galradex.app.ui.me

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import com.galradex.app.data.api.PayChannelDto

internal fun LazyListScope.TopupChannelItem(
    channels: List<PayChannelDto>,
    vm: TopupViewModel,
    s: TopupUiState,
) {
    items(channels) { ch ->
        ChannelRow(ch, ch.funName == s.selChannel) { vm.selectChannel(ch.funName) }
    }
}
