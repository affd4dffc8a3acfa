/*
 * Click action for a video card: when invoked, it navigates the held NavController to the video
 * detail route, built from the video's id converted to a string.
 */
package com.galradex.app.ui.discover

import androidx.navigation.NavController

import com.galradex.app.data.api.VideoDto
import com.galradex.app.ui.navigation.Routes

internal class ResultTabsVideoClick(private val navController: NavController, private val video: VideoDto) :
    Function0<Unit> {
    override fun invoke() {
        navController.navigate(Routes.videoDetail(video.id.toString()))
    }
}
