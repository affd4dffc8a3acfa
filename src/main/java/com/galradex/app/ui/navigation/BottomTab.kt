/*
 * Holds one bottom-bar entry, identified only by its navigation route string.
 */
package com.galradex.app.ui.navigation

data class BottomTab(val route: String)
