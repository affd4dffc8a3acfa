/*
 * Screen state for the profile: loading flag, fetched profile and error text.
 */
package com.galradex.app.ui.me

import com.galradex.app.data.api.MeResp

data class MeUiState(
    val loading: Boolean = false,
    val me: MeResp? = null,
    val error: String? = null,
)
