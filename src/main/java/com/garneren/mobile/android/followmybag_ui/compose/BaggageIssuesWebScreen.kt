/*
 * Shows a web page under an app bar whose navigation button calls onBackPressed. The page lives in
 * an Android WebView that AndroidView creates once through createWebView. The update callback then
 * loads url again into that same view. When url is null the scaffold body stays empty.
 */
package com.garneren.mobile.android.followmybag_ui.compose

import android.annotation.SuppressLint
import android.content.Context
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.viewinterop.AndroidView
import com.garneren.mobile.android.followmybag_ui.R
import com.garneren.mobile.android.ui.base.compose.components.appbar.TrinityAppBar
import com.garneren.mobile.android.ui.base.compose.components.widget.AppScaffold
import com.garneren.mobile.android.ui.base.compose.extension.automationTag

@SuppressLint("SetJavaScriptEnabled")
@Composable
fun BaggageIssuesWebScreen(
    url: String?,
    onBackPressed: () -> Unit
) {
    AppScaffold(
        topBar = {
            TrinityAppBar(
                modifier = Modifier.automationTag("baggage_issues_web_view_screen_toolbar"),
                title = stringResource(R.string.baggage_issues_title),
                onNavigationClick = onBackPressed
            )
        }
    ) {
        if (url != null) {
            AndroidView(
                factory = { context ->
                        createWebView(url, context)
                    },
                update = { webView ->
                    loadWebViewUrl(url, webView)
                }
            )
        }
    }
}

private fun createWebView(url: String, context: Context): WebView = WebView(context).apply {
    layoutParams = ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT
    )
    // Pages that need scripts depend on this flag, which is why the composable suppresses the
    // JavaScript lint warning.
    settings.javaScriptEnabled = true
    // With a plain WebViewClient set, links load inside this WebView instead of being handed to
    // another app.
    webViewClient = WebViewClient()
    loadUrl(url)
}

private fun loadWebViewUrl(url: String, webView: WebView) {
    webView.loadUrl(url)
}
