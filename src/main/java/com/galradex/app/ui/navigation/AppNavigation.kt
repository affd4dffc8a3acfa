/*
 * Builds the app's whole navigation graph inside one Scaffold and maps each route string to a
 * screen composable. Every screen gets the same NavController. The current back stack entry's
 * route decides whether the bottom bar is drawn and which window insets the content area gets.
 * Three routes carry a path argument, which is read from the back stack entry before the screen is
 * built. The self-update dialog host is composed after the Scaffold, at the same level.
 */
package com.galradex.app.ui.navigation

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.galradex.app.ui.update.UpdateDialogHost
import com.galradex.app.ui.feed.FeedScreen
import com.galradex.app.ui.discover.DiscoverScreen
import com.galradex.app.ui.me.TopupScreen
import com.galradex.app.ui.upload.UploadScreen
import com.galradex.app.ui.me.MeScreen
import com.galradex.app.ui.auth.LoginScreen
import com.galradex.app.ui.profile.AuthorProfileScreen
import com.galradex.app.ui.me.WalletScreen
import com.galradex.app.ui.me.SettingsScreen
import com.galradex.app.ui.me.AccountInfoScreen
import com.galradex.app.ui.me.BindManageScreen
import com.galradex.app.ui.me.ChangePasswordScreen
import com.galradex.app.ui.me.SetPasswordScreen
import com.galradex.app.ui.auth.ForgotPasswordScreen
import com.galradex.app.ui.me.MyWorksScreen
import com.galradex.app.ui.me.EarningsScreen
import com.galradex.app.ui.me.WithdrawScreen
import com.galradex.app.ui.me.WithdrawalsScreen
import com.galradex.app.ui.promotion.PromotionScreen
import com.galradex.app.ui.promotion.PromotionWithdrawScreen
import com.galradex.app.ui.pay.PayWebViewScreen
import com.galradex.app.ui.me.FeedbackScreen
import com.galradex.app.ui.me.OrdersScreen
import com.galradex.app.ui.me.PurchasesScreen
import com.galradex.app.ui.me.LevelsScreen
import com.galradex.app.ui.me.FollowListScreen
import com.galradex.app.ui.detail.VideoDetailScreen

/**
 * Root composable for navigation. It holds no state of its own beyond the remembered
 * NavController, so every navigation change reaches it through the back stack state read below.
 */
@Composable
fun AppNavigation() {
    // The remembered controller survives recomposition. Passing this single instance to every
    // screen keeps all navigation on one back stack.
    val navController = rememberNavController()
    // The route is read as State, so each navigation recomposes this function. For argument routes
    // it is the pattern, such as "author/{uuid}", not the filled-in path. It is null before the
    // graph is set, and a null route matches no entry in tabs.
    val currentRoute = navController
        .currentBackStackEntryAsState().value?.destination?.route

    // Only show the bottom bar on the primary tabs — not on login/settings/etc.
    val showBottomBar = tabs.any { it.route == currentRoute }

    // Use the theme background colour for the Scaffold content area.
    val bgColor = MaterialTheme.colorScheme.background

    // When the bottom bar is hidden, zero out the scaffold's own content insets.
    val bottomInsets = if (showBottomBar) WindowInsets.navigationBars
                       else WindowInsets(0, 0, 0, 0)

    // The content lambda's padding parameter is discarded, so the NavHost is not offset by the
    // bottom bar or the insets. Any spacing is left to the screens themselves.
    Scaffold(
        bottomBar          = { if (showBottomBar) BottomBar(navController) },
        containerColor     = bgColor,
        contentWindowInsets = bottomInsets,
    ) { _ ->
        NavHost(
            navController    = navController,
            startDestination = "feed",
            modifier         = Modifier,
        ) {
            // ── Main tabs ────────────────────────────────────────────────────
            composable("feed")    { FeedScreen(navController) }
            // Like feed, these plain routes take no arguments, so navigating to them needs the
            // exact string.
            composable("search")  { DiscoverScreen(navController) }
            composable("topup")   { TopupScreen(navController) }
            composable("publish") { UploadScreen(navController) }
            composable("me")      { MeScreen(navController) }

            // ── Auth ─────────────────────────────────────────────────────────
            composable("login") { LoginScreen(navController) }

            // ── Author profile ───────────────────────────────────────────────
            composable(
                route    = "author/{uuid}",
                arguments = listOf(navArgument("uuid") { type = NavType.StringType }),
            ) { backStack ->
                val uuid = backStack.arguments?.getString("uuid") ?: ""
                // If the uuid argument is absent, the screen receives an empty string rather than
                // null.
                AuthorProfileScreen(navController, uuid)
            }

            // ── Me sub-pages ─────────────────────────────────────────────────
            composable("wallet")          { WalletScreen(navController) }
            // The routes in this group and below are reached only by navigate calls from other
            // screens. They show no bottom bar unless the route also appears in tabs.
            composable("settings")        { SettingsScreen(navController) }
            composable("account_info")    { AccountInfoScreen(navController) }
            composable("bind_manage")     { BindManageScreen(navController) }
            composable("change_password") { ChangePasswordScreen(navController) }
            composable("set_password")    { SetPasswordScreen(navController) }

            // ── Other pages ──────────────────────────────────────────────────
            composable("forgot_password") { ForgotPasswordScreen(navController) }
            // Each route here builds its screen with only the controller, so any data the screen
            // needs is loaded by the screen itself.
            composable("my_works")        { MyWorksScreen(navController) }
            composable("earnings")        { EarningsScreen(navController) }
            composable("withdraw")        { WithdrawScreen(navController) }
            composable("withdrawals")     { WithdrawalsScreen(navController) }
            composable("promotion")       { PromotionScreen(navController) }
            // The url fills a single path segment, so callers must URI-encode it. An unencoded
            // slash splits the segment and the route no longer matches.
            composable(
                route      = "pay_webview/{url}",
                arguments  = listOf(navArgument("url") { type = NavType.StringType }),
            ) { back ->
                val url = back.arguments?.getString("url") ?: ""
                // A missing url argument reaches the screen as an empty string.
                PayWebViewScreen(navController, url)
            }
            composable("promotion_withdraw") { PromotionWithdrawScreen(navController) }
            composable("feedback")         { FeedbackScreen(navController) }
            composable("orders")          { OrdersScreen(navController) }
            composable("purchases")       { PurchasesScreen(navController) }
            composable("levels")          { LevelsScreen(navController) }
            // The type segment is declared as a string argument but is not passed as a parameter
            // here. It remains only in the back stack entry's arguments.
            composable(
                route      = "follows/{type}",
                arguments  = listOf(navArgument("type") { type = NavType.StringType }),
            ) { FollowListScreen(navController) }
            // This route is referenced by its fully qualified name instead of an import.
            composable("collections") {
                com.galradex.app.ui.me.CollectionsScreen(navController)
            }

            // ── Video detail ─────────────────────────────────────────────────
            composable(
                route    = "video/{id}",
                arguments = listOf(navArgument("id") { type = NavType.StringType }),
            ) { backStack ->
                val videoId = backStack.arguments
                    ?.getString("id")
                    ?.toLongOrNull() ?: 0L
                // A missing or non-numeric id becomes 0L. For example, "video/42" gives 42, while
                // "video/abc" gives 0.
                VideoDetailScreen(navController, videoId)
            }
        }
    }
    // Self-update dialog host.
    UpdateDialogHost()
}
