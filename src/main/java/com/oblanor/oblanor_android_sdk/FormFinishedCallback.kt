/*
 * Handles a form dialog that finished normally. It marks the form as closed on the shared
 * form-state stream, cancels the stored event job and posts any metrics. It then clears the SDK's
 * initialised and pending-event flags so a new form can be started.
 */
package com.oblanor.oblanor_android_sdk

import com.oblanor.domain.formstates.FormState
import com.oblanor.domain.models.metrics.Metrics
import com.oblanor.domain.models.post.Feedback
import com.oblanor.full.ui.dialog.fragments.MainFormDialogFragment
import com.oblanor.presentation.utils.FormMetaDataBridge
import kotlinx.coroutines.launch

/**
 * Form callback that reports the form as closed and posts its metrics
 */
internal class FormFinishedCallback(private val oblanor: Oblanor) :
    (MainFormDialogFragment, Feedback?, Metrics?, Exception?) -> Unit {
    override fun invoke(
        fragment: MainFormDialogFragment,
        feedback: Feedback?,
        metrics: Metrics?,
        exception: Exception?
    ) {
        onFormFinished(fragment, feedback, metrics, exception)
    }

    fun onFormFinished(
        fragment: MainFormDialogFragment,
        feedback: Feedback?,
        metrics: Metrics?,
        exception: Exception?
    ) {
        // launch returns at once, so the flag resets below do not wait for this coroutine's work.
        Oblanor.scope.launch {
            FormMetaDataBridge.emitFormState(FormState.FormClosed)
            Oblanor.eventJob?.cancel()
            // When metrics are null, nothing is posted.
            metrics?.let {
                oblanor.surveyRepository.postMetrics(metrics)
            }
        }
        oblanor.isInitialised = false
        oblanor.isEventPending = false
    }
}
