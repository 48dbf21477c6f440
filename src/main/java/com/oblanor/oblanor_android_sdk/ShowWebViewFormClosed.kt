package com.oblanor.oblanor_android_sdk

import com.oblanor.domain.models.metrics.Metrics
import com.oblanor.domain.models.post.Feedback
import com.oblanor.lite.ui.WebViewFragment

class ShowWebViewFormClosed(private val oblanor: Oblanor) {
    fun onFormClosed(webView: WebViewFragment, feedback: Feedback?, metrics: Metrics?, event: Exception?) {
        // Cancels any running event job, then clears the initialised and event-pending flags.
        Oblanor.getEventJob()?.cancel()
        oblanor.setInitialised(false)
        oblanor.setEventPending(false)
    }
}
