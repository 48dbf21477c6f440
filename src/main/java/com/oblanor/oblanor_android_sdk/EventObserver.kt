/*
 * While the activity is at least STARTED, runs two coroutines on the SDK's main dispatcher: one
 * collects the rules for the named event, the other forwards shared form states to the optional
 * listener.
 */
package com.oblanor.oblanor_android_sdk

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.oblanor.oblanor_android_sdk.viewstate.FormState
import com.oblanor.presentation.utils.FormMetaDataBridge
import kotlinx.coroutines.launch

internal suspend fun observeEvent(
    activity: FragmentActivity,
    formStateListener: ((FormState) -> Unit)?,
    oblanor: Oblanor,
    eventName: String,
    ignoreProactiveRules: Boolean
) {
    // repeatOnLifecycle cancels both children when the activity drops below STARTED, and
    // relaunches them on each return.
    activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
        launch(Oblanor.mainDispatcher) {
            oblanor.collectEventRules(
                formStateListener,
                eventName,
                ignoreProactiveRules
            )
        }
        val formStateJob = launch(Oblanor.mainDispatcher) {
            FormMetaDataBridge.formStates.collect(FormStateCollector(formStateListener))
        }
        // Only the form-state job is stored, and each restart replaces the one stored before.
        Oblanor.pendingJob = formStateJob
    }
}
