/*
 * Handles the web-view form closing by cancelling Oblanor's shared event job and clearing the
 * initialised and pending-event flags.
 */
package com.oblanor.oblanor_android_sdk

import com.oblanor.domain.models.metrics.Metrics
import com.oblanor.domain.models.post.Feedback
import com.oblanor.lite.ui.WebViewFragment

class ShowWebViewFormClosed(private val oblanor: Oblanor) {
    fun onFormClosed(webView: WebViewFragment, feedback: Feedback?, metrics: Metrics?, event: Exception?) {
        // Does nothing when no event job is set.
        Oblanor.eventJob?.cancel()
        oblanor.isInitialised = false
        oblanor.isEventPending = false
    }
}
