/*
 * Handles the web-view form finishing. Both flags are cleared at once, and any exception is
 * published as an error form state before the event job is cancelled.
 */
package com.oblanor.oblanor_android_sdk

import com.oblanor.domain.formstates.FormState
import com.oblanor.domain.models.metrics.Metrics
import com.oblanor.domain.models.post.Feedback
import com.oblanor.lite.ui.WebViewFragment
import com.oblanor.presentation.utils.FormMetaDataBridge
import kotlinx.coroutines.launch

class ShowWebViewFormFinished(private val oblanor: Oblanor) {
    fun onFormFinished(webView: WebViewFragment, feedback: Feedback?, metrics: Metrics?, event: Exception?) {
        oblanor.isInitialised = false
        oblanor.isEventPending = false
        if (event != null) {
            // Cancelling inside the same coroutine, after the emit, makes the error state go out
            // before the job is cancelled.
            Oblanor.scope.launch {
                // When the exception has no message, toString on null yields the text "null".
                FormMetaDataBridge.emitFormState(FormState.Error(event.message.toString(), true))
                Oblanor.eventJob?.cancel()
            }
        } else {
            Oblanor.eventJob?.cancel()
        }
    }
}
