/*
 * Wraps the API's list of pay channels, which is null when absent.
 */
package com.galradex.app.data.api

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PayChannelsResp(val list: List<PayChannelDto>? = null)
