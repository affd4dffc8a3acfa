/*
 * Shows a payment page: a top bar whose back arrow pops the back stack, above a WebView that loads
 * the given url. The WebView is created in the AndroidView factory with JavaScript and DOM storage
 * enabled and a default WebViewClient.
 */
package com.galradex.app.ui.pay

import android.annotation.SuppressLint
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.navigation.NavController
import com.galradex.app.ui.theme.black
import com.galradex.app.ui.theme.textPrimary

/**
 * 支付页：在 WebView 中打开下单返回的支付链接（路由 pay_webview/{url}）；返回即回到充值页。
 */
@SuppressLint("SetJavaScriptEnabled")
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PayWebViewScreen(navController: NavController, url: String) {
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("支付", color = textPrimary, fontSize = 18.sp) },
                navigationIcon = {
                    IconButton(onClick = { navController.popBackStack() }) {
                        // The arrow leaves the whole screen. Pages visited inside the WebView are
                        // not stepped back through first.
                        Icon(
                            Icons.AutoMirrored.Filled.ArrowBack,
                            contentDescription = null,
                            tint = textPrimary
                        )
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = black),
            )
        },
        containerColor = black,
    ) { padding ->
        AndroidView(
            factory = { ctx ->
                WebView(ctx).apply {
                    // The factory runs once when the view is created and there is no update block,
                    // so a later change of url does not reload the page.
                    settings.javaScriptEnabled = true
                    settings.domStorageEnabled = true
                    // Setting a WebViewClient keeps link clicks and redirects loading inside this
                    // WebView instead of handing them to another app.
                    webViewClient = WebViewClient()
                    loadUrl(url)
                }
            },
            modifier = Modifier.padding(padding).fillMaxSize(),
        )
    }
}
