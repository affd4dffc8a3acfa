/*
 * Draws one video as a grid tile and routes each of its gestures to a MyWorksViewModel call, or
 * navigates to the video's detail route.
 */
package com.galradex.app.ui.me

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavController

import com.galradex.app.data.api.VideoDto
import com.galradex.app.ui.navigation.Routes

@Composable
internal fun LazyGridItemScope.VideoItemContent(
    dto: VideoDto,
    vm: MyWorksViewModel,
    nav: NavController,
    state: State<MyWorksState>,
) {
    // Reading state.value here makes this item recompose whenever the shared state changes.
    val s = state.value
    // Only the tile whose id matches actionTargetId shows as the action target.
    val isTarget = s.actionTargetId == dto.id
    WorkTile(
        item = dto,
        isActionTarget = isTarget,
        onTap = { vm.showReject(dto) },
        onShowPlayer = { nav.navigate(Routes.videoDetail(dto.id.toString())) },
        // actions are only offered for statuses 2, 3 and 4
        onToggleActions = { if (dto.status == 2 || dto.status == 3 || dto.status == 4) vm.showActions(dto) },
        onCloseActions = { vm.closeActions() },
        onSetOffline = { vm.askOffline(dto) },
        onSetOnline = { vm.askOnline(dto) },
        onDelete = { vm.askDelete(dto) },
    )
}
