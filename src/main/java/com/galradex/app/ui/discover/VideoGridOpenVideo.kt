/*
 * Click handler that navigates to the detail route Routes.videoDetail builds from the video's id
 * as a string.
 */
package com.galradex.app.ui.discover

import androidx.navigation.NavController
import com.galradex.app.data.api.VideoDto
import com.galradex.app.ui.navigation.Routes

internal class VideoGridOpenVideo(private val navController: NavController, private val video:
    VideoDto) : Function0<Unit> {
  override fun invoke() {
    navController.navigate(Routes.videoDetail(video.id.toString()))
  }
}
