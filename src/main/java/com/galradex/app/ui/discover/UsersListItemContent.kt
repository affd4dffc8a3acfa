/*
 * Renders one author row per lazy-list index, with a click handler from navigateToAuthor for that
 * author.
 */
package com.galradex.app.ui.discover

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.navigation.NavController
import com.galradex.app.data.api.AuthorBrief
import kotlin.jvm.internal.Lambda

class UsersListItemContent constructor(
  private val items: List<AuthorBrief>,
  private val navController: NavController,
) : Lambda<Unit>(4),
    Function4<LazyItemScope, Int, Composer, Int, Unit> {
  override fun invoke(
    scope: LazyItemScope,
    index: Int,
    composer: Composer,
    changed: Int,
  ) {
    // get throws on an index outside items, so the list must declare exactly items.size entries.
    val u: AuthorBrief = items.get(index)
    UserRow(u = u, onClick = navigateToAuthor(navController, u))
  }
}
