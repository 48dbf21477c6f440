/*
 * Handles a form dialog that ended without finishing normally. It first clears the SDK's
 * initialised and pending-event flags. It then launches work on the SDK's shared scope that emits
 * either an error state built from the exception or a canceled state. That work also cancels the
 * stored event job and posts any metrics.
 */
package com.oblanor.oblanor_android_sdk

import com.oblanor.domain.formstates.FormState
import com.oblanor.domain.models.metrics.Metrics
import com.oblanor.domain.models.post.Feedback
import com.oblanor.full.ui.dialog.fragments.MainFormDialogFragment
import com.oblanor.presentation.utils.FormMetaDataBridge
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Form state callback for when the form is canceled, or if it's an error.
 */
internal class FormResultCallback(private val oblanor: Oblanor, private val scope: CoroutineScope) :
    (MainFormDialogFragment, Feedback?, Metrics?, Exception?) -> Unit {
    override fun invoke(
        fragment: MainFormDialogFragment,
        feedback: Feedback?,
        metrics: Metrics?,
        exception: Exception?
    ) {
        onFormResult(fragment, feedback, metrics, exception)
    }

    private fun onFormResult(
        fragment: MainFormDialogFragment,
        feedback: Feedback?,
        metrics: Metrics?,
        exception: Exception?
    ) {
        // The flags are reset right away, without waiting for either launched coroutine.
        oblanor.isInitialised = false
        oblanor.isEventPending = false
        // A non-null exception selects the error path, and the early return stops the canceled
        // state from also being emitted.
        if (exception != null) {
            Oblanor.scope.launch {
                // If the exception has no message, toString on the null message gives the text
                // "null".
                FormMetaDataBridge.emitFormState(
                    FormState.Error(
                        exception.message.toString(),
                        true
                    )
                )
                Oblanor.eventJob?.cancel()
                metrics?.let {
                    oblanor.surveyRepository.postMetrics(metrics)
                }
            }
            return
        }
        Oblanor.scope.launch {
            FormMetaDataBridge.emitFormState(FormState.FormCanceled)
            Oblanor.eventJob?.cancel()
            metrics?.let {
                oblanor.surveyRepository.postMetrics(metrics)
            }
        }
    }
}
