/*
 * Holds an optional CoinSkuDto list; null when the key is absent.
 */
package com.galradex.app.data.api

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CoinSkusResp(val list: List<CoinSkuDto>? = null)
