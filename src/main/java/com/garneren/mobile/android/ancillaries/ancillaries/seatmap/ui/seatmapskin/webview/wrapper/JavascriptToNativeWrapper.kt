package com.garneren.mobile.android.ancillaries.ancillaries.seatmap.ui.seatmapskin.webview.wrapper

import android.webkit.JavascriptInterface

/**
 * Will trigger native callbacks when an event has been trigerred on the WebView
 * @param onSeatClick : triggered when a seat has been clicked
 * @param onScrollStartCallback : triggered when a scroll starts on WebView
 * @param onScrollEndCallback : triggered when a scroll ends on WebView
 */
@Deprecated("")
class JavascriptToNativeWrapper(
    private val onSeatClick: (String, String?) -> Unit,
    private val onScrollStartCallback: () -> Unit,
    private val onScrollEndCallback: () -> Unit,
) {
    /**
     * Called from JavaScript on a WebView background thread, not the main thread.
     */
    @JavascriptInterface
    fun onSeatClicked(seatCode: String) {
        try {
            onSeatClick(seatCode, null)
        } catch (error: Exception) {
            // A failed click is reported once more with the error message; an exception from this
            // second call is not caught.
            onSeatClick(seatCode, error.message.toString())
        }
    }

    /**
     * Exceptions from the scroll callbacks are swallowed so they never reach the JavaScript
     * caller.
     */
    @JavascriptInterface
    fun onScrollStart() {
        try {
            onScrollStartCallback()
        } catch (error: Exception) {
        }
    }

    @JavascriptInterface
    fun onScrollEnd() {
        try {
            onScrollEndCallback()
        } catch (error: Exception) {
        }
    }
}
