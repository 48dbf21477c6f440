/*
 * Answers the page's requests under /assets/ from the app's assets through WebViewAssetLoader and
 * lets every other request through. When a page finishes loading with a non-null view, it calls
 * onWebViewLoaded.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.seatmap.ui.seatmapskin.webview.configuration

import android.content.Context
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.webkit.WebViewAssetLoader

@Deprecated("")
internal class LocalContentWebViewClient(
    context: Context,
    private val onWebViewLoaded: () -> Unit,
) : WebViewClient() {
    private val assetLoader = WebViewAssetLoader.Builder()
        .addPathHandler("/assets/", WebViewAssetLoader.AssetsPathHandler(context))
        .build()

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        if (view != null) {
            onWebViewLoaded()
        }
    }

    @Suppress("RedundantNullableReturnType")
    override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? =
        assetLoader.shouldInterceptRequest(request.url)

    /**
     * Returning false keeps every navigation inside this WebView instead of handing it to another
     * app.
     */
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean = false
}
