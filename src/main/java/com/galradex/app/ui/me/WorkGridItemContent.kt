/*
 * Renders one cell of the works grid for an index: it looks up the video, decides from page and
 * status which gestures and action menu apply, and routes each action to worksVm.
 */
package com.galradex.app.ui.me

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavController
import com.galradex.app.data.api.VideoDto
import com.galradex.app.ui.navigation.Routes

/** 作品网格单格渲染。 */
class WorkGridItemContent(
    private val items: List<VideoDto>,
    private val page: Int,
    private val navController: NavController,
    private val worksVm: MyWorksViewModel,
    private val worksState: State<MyWorksUiState>,
) : @Composable (LazyGridItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyGridItemScope, index: Int) {
        // Index must be within items, or this throws.
        val video = items[index]
        // 仅第一页且状态为 2/3/4 的作品可长按弹出操作
        val canLongPress = page == 0 && (video.status == 2 || video.status == 3 || video.status == 4)
        val onOpen = { navController.navigate(Routes.videoDetail(video.id.toString())) }
        // Null turns off long press, e.g. status 1 on page 0, or any status on page 1.
        val onLongClick = if (canLongPress) ({ worksVm.showActions(video) }) else null
        // Reading worksState here ties the menu to actionTargetId, and only page 0 shows it.
        val showActions = page == 0 && worksState.value.actionTargetId == video.id
        val onDismiss = { worksVm.closeActions() }
        val onOffline = { worksVm.askOffline(video) }
        val onOnline = { worksVm.askOnline(video) }
        val onDelete = { worksVm.askDelete(video) }
        WorkCell(
            video = video,
            onClick = onOpen,
            onLongClick = onLongClick,
            showActions = showActions,
            onDismiss = onDismiss,
            onOffline = onOffline,
            onOnline = onOnline,
            onDelete = onDelete,
        )
    }
}
