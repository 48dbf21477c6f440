/*
 * Evaluates the given JavaScript call in a WebView, ignoring its result.
 */
package com.tornetec.android.totoro.checkout.composable.jsinteraction

import android.webkit.WebView

internal fun callJavascriptMethod(view: WebView, method: String) {
    view.evaluateJavascript("javascript:$method", null)
}
