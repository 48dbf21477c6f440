// Stand-in for the data-capture SDK's native ID capture feedback: the feedback registered per
// action, emitted by the engine when an ID is captured or rejected.
package com.belritra.datacapture.id.internal.module.capture

import com.belritra.datacapture.core.internal.sdk.capture.NativeFeedback

class NativeIdCaptureFeedback private constructor() {
    private val feedbacks = HashMap<NativeIdCaptureFeedbackAction, NativeFeedback>()

    fun registerFeedbackForAction(feedback: NativeFeedback, action: NativeIdCaptureFeedbackAction) {
        feedbacks[action] = feedback
    }

    companion object {
        @JvmStatic
        fun create(): NativeIdCaptureFeedback = NativeIdCaptureFeedback()
    }
}
