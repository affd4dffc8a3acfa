/*
 * Wraps the Discover screen's grid inputs in a function object: calling it with a LazyGridScope
 * passes the user and video flags and lists, the view model, the controller and that scope to
 * discoverScreenLazyGridContent.
 */
package com.galradex.app.ui.discover

import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.navigation.NavController

import com.galradex.app.data.api.AuthorBrief
import com.galradex.app.data.api.VideoDto

class DiscoverScreenLazyGridContent(
    val hasUsers: Boolean,
    val users: List<AuthorBrief>,
    val hasVideos: Boolean,
    val videos: List<VideoDto>,
    val model: DiscoverViewModel,
    val controller: NavController,
) : Function1<LazyGridScope, Unit> {
    override fun invoke(scope: LazyGridScope) {
        return discoverScreenLazyGridContent(hasUsers, users, hasVideos, videos, model, controller, scope)
    }
}
