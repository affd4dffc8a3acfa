/*
 * Draws the main navigation bar from the tabs list, taking each tab's label and icon from two maps
 * keyed by route. The selected tab follows the route of the current back-stack entry, which is
 * observed as state, so the bar recomposes on each navigation. Tapping another tab navigates to it
 * with saved and restored state. Tapping the current tab does nothing, except on the feed, where
 * it emits FeedRefreshSignal.
 */
package com.galradex.app.ui.navigation

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountBalanceWallet
import androidx.compose.material.icons.filled.AddBox
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.navigation.NavController
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.compose.currentBackStackEntryAsState
import com.galradex.app.ui.feed.FeedRefreshSignal
import com.galradex.app.ui.theme.Black
import com.galradex.app.ui.theme.Primary
import com.galradex.app.ui.theme.TextMuted
import com.galradex.app.ui.theme.TextPrimary

/** The main tabs that AppNavigation registers, in the bar's order. */
val tabs: List<BottomTab> = listOf(
    BottomTab(Routes.FEED),
    BottomTab(Routes.SEARCH),
    BottomTab(Routes.TOPUP),
    BottomTab(Routes.PUBLISH),
    BottomTab(Routes.ME),
)

/**
 * Every route in tabs needs an entry here and in icons, because getValue throws
 * NoSuchElementException for a missing key.
 */
private val labels = mapOf(
    Routes.FEED to "首页",
    Routes.SEARCH to "搜索",
    Routes.TOPUP to "充值",
    Routes.PUBLISH to "发布",
    Routes.ME to "我的",
)

private val icons = mapOf(
    Routes.FEED to Icons.Filled.Home,
    Routes.SEARCH to Icons.Filled.Search,
    Routes.TOPUP to Icons.Filled.AccountBalanceWallet,
    Routes.PUBLISH to Icons.Filled.AddBox,
    Routes.ME to Icons.Filled.Person,
)

/**
 * Switches between the tabs, one copy of each on the back stack; a second tap on the feed tab
 * asks the feed to refresh.
 */
@Composable
fun BottomBar(navController: NavController) {
    val current by navController.currentBackStackEntryAsState()
    // Null before any destination is shown, and then no tab is selected.
    val currentRoute = current?.destination?.route
    NavigationBar(containerColor = Black) {
        tabs.forEach { tab ->
            NavigationBarItem(
                selected = tab.route == currentRoute,
                onClick = {
                    if (tab.route == currentRoute) {
                        // Re-tapping any tab other than the feed is ignored.
                        if (tab.route == Routes.FEED) FeedRefreshSignal.emit()
                    } else {
                        navController.navigate(tab.route) {
                            // Pops back to the graph's start destination and saves the state of
                            // the popped tabs, so switching tabs does not pile up entries.
                            // launchSingleTop and restoreState then reuse the target tab and bring
                            // back its saved state.
                            popUpTo(navController.graph.findStartDestination().id) { saveState = true }
                            launchSingleTop = true
                            restoreState = true
                        }
                    }
                },
                icon = { Icon(icons.getValue(tab.route), contentDescription = null) },
                label = { Text(labels.getValue(tab.route)) },
                colors = NavigationBarItemDefaults.colors(
                    selectedIconColor = TextPrimary,
                    selectedTextColor = TextPrimary,
                    indicatorColor = Primary,
                    unselectedIconColor = TextMuted,
                    unselectedTextColor = TextMuted,
                ),
            )
        }
    }
}
