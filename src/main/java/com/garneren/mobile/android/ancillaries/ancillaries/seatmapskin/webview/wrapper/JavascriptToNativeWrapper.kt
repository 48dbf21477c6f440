/*
 * Bridges page script to Kotlin: once an instance is registered on a WebView, script can call its
 * @JavascriptInterface methods. Each method forwards its arguments to the matching constructor
 * callback. Exceptions from the callbacks do not propagate back to the script; a failed seat click
 * is reported through the same callback a second time.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.webview.wrapper

import android.webkit.JavascriptInterface

class JavascriptToNativeWrapper(
    private val onSeatClickedCallback: (seatCode: String, error: String?) -> Unit,
    private val onScrollStartCallback: () -> Unit,
    private val onScrollEndCallback: () -> Unit,
    private val onScrollRowCallback: (row: Int) -> Unit,
    private val onMiniSeatmapTouchOrScrollCallback: (type: String) -> Unit
) {

    @JavascriptInterface
    fun onSeatClicked(seatCode: String) {
        try {
            onSeatClickedCallback(seatCode, null)
        } catch (e: Exception) {
            // The callback runs again with the exception message as the second argument. A null
            // message becomes the text "null". An exception thrown by this second call is not
            // caught.
            onSeatClickedCallback(seatCode, e.message.toString())
        }
    }

    @JavascriptInterface
    fun onScrollStart() {
        try {
            onScrollStartCallback()
        } catch (_: Exception) {
        }
    }

    @JavascriptInterface
    fun onScrollEnd() {
        try {
            onScrollEndCallback()
        } catch (_: Exception) {
        }
    }

    @JavascriptInterface
    fun onScrollRow(row: Int) {
        try {
            onScrollRowCallback(row)
        } catch (_: Exception) {
        }
    }

    @JavascriptInterface
    fun onMiniSeatmapTouchOrScroll(type: String) {
        try {
            onMiniSeatmapTouchOrScrollCallback(type)
        } catch (_: Exception) {
        }
    }
}
