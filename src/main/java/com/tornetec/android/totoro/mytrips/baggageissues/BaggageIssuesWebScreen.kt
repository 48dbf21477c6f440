/*
 * Shows a baggage support page in a scaffold. A back-arrow app bar, titled from resources, calls
 * onBackPressed. The content hosts an Android WebView that loads the given URL with JavaScript
 * enabled.
 */
package com.tornetec.android.totoro.mytrips.baggageissues

import android.annotation.SuppressLint
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.viewinterop.AndroidView
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.compose.components.appbar.TrinityAppBar
import com.garneren.mobile.android.ui.base.compose.components.widget.AppScaffold
import com.garneren.mobile.android.ui.base.compose.extension.testTag as withTag
import com.garneren.mobile.android.ui.base.compose.util.TopNavigationEnum

/**
 * The lint suppression covers enabling JavaScript on the WebView below.
 */
@SuppressLint("SetJavaScriptEnabled")
@Composable
fun BaggageIssuesWebScreen(
    url: String?,
    onBackPressed: () -> Unit
) {
    AppScaffold(
        topBar = {
            TrinityAppBar(
                modifier = Modifier.withTag("baggage_issues_web_view_screen_toolbar"),
                title = stringResource(R.string.baggage_support_title),
                navigationIcon = TopNavigationEnum.BACK,
                onNavigationClick = onBackPressed
            )
        },
        content = {
            url?.let {
                // A null url leaves the content area blank; otherwise factory builds the WebView
                // once and update loads the current url into it again on recomposition.
                AndroidView(factory = { context ->
                    WebView(context).apply {
                        // Fills the width while the height follows the page content.
                        layoutParams = ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                        settings.apply {
                            javaScriptEnabled = true
                        }
                        // Without a client, followed links would leave this view for an external
                        // browser.
                        webViewClient = WebViewClient() // Use default client to handle navigation
                        loadUrl(it)
                    }
                }, update = { webView ->
                    webView.loadUrl(it)
                })
            }
        }
    )
}
