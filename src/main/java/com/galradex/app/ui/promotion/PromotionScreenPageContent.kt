/*
 * Maps a pager page number to one of the promotion tabs and gives that tab only the fields it
 * needs from the shared PromotionUiState.
 */
package com.galradex.app.ui.promotion

import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

// 按页码渲染对应的推广标签页
internal class PromotionScreenPageContent(
  private val state: State<PromotionUiState>
) : (@Composable (PagerScope, Int) -> Unit) {
  @Composable
  public override fun invoke(
    scope: PagerScope,
    page: Int
  ) {
    // Pages follow the order in which PromoTab's constants are declared. A page number outside
    // that range throws ArrayIndexOutOfBoundsException.
    when (PromoTab.values()[page]) {
      // Reading state.value during composition ties each page to the state, so the page recomposes
      // when the UI state changes.
      PromoTab.Poster -> PosterTab(state.value.overview, state.value.poster, state.value.isPosterLoading)
      PromoTab.Invitees -> InviteesTab(state.value.invitees)
      PromoTab.Commissions -> CommissionsTab(state.value.commissions)
      PromoTab.Withdrawals -> WithdrawalsTab(state.value.withdrawals)
    }
  }
}
