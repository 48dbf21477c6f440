package com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.webview.conf

import android.content.Context
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.webkit.WebViewAssetLoader

/**
 * Lets the [WebView] [loadUrl] from assets instead of the Internet.
 *
 * See [WebViewAssetLoader] for more details.
 * @param pageFinishedCallback A callback that will be executed when the webview finished loading the page
 */
@SuppressWarnings("AndroidJdkLibsChecker")
class LocalContentWebViewClient(
    context: Context,
    private val pageFinishedCallback: (() -> Unit)? = null
) : WebViewClient() {

    private val assetLoader = WebViewAssetLoader.Builder().addPathHandler(
        "/assets/", WebViewAssetLoader.AssetsPathHandler(context)
    ).build()

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        view?.run { pageFinishedCallback?.invoke() }
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        return false
    }

    override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest) =
        assetLoader.shouldInterceptRequest(request.url)
}
