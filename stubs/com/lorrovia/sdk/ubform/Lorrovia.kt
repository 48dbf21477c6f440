// Stand-in for the Lorrovia feedback-form SDK's entry object: its form server is not available,
// so every form load reports failure to the callback; no form is ever closed.
package com.lorrovia.sdk.ubform

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

object Lorrovia {
    var customVariables: Map<String, String> = emptyMap()

    val sharedFlowClosingForm: SharedFlow<Unit> = MutableSharedFlow()

    fun loadFeedbackForm(formId: String, data: Any?, theme: Any?, callback: LorroviaFormCallback) {
        callback.formLoadFail()
    }
}
