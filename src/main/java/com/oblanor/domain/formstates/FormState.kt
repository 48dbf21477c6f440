/*
 * Form lifecycle states. The object states carry nothing, while the data classes carry a reason,
 * an error message, a loading flag, feedback or redirect information.
 */
package com.oblanor.domain.formstates

import com.oblanor.domain.events.Reason
import com.oblanor.domain.models.post.Feedback
import com.oblanor.domain.models.post.RedirectInfo

/**
 * States a form goes through, as reported by the SDK internals.
 */
sealed class FormState {
    data class Error(val message: String, val hasErrors: Boolean) : FormState()
    data class HasNotBeenShown(val reason: Reason) : FormState()
    data class Loading(val isLoading: Boolean) : FormState()
    data object FormOpened : FormState()
    data object FormClosed : FormState()
    /**
     * feedback may be null, so anything handling this state must allow a send without a Feedback.
     */
    data class FormSent(val feedback: Feedback?) : FormState()
    data object FormCanceled : FormState()
    data class Redirected(val redirectInfo: RedirectInfo?) : FormState()
}
