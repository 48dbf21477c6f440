/*
 * Forwards each domain form state from a flow to an optional listener, after logging its class
 * name and converting it to the view-state FormState. With a null listener, only the log runs.
 */
package com.oblanor.oblanor_android_sdk

import com.oblanor.oblanor_android_sdk.viewstate.FormState
import com.oblanor.oblanor_android_sdk.viewstate.toViewstateFormState
import com.oblanor.presentation.utils.ex.debugLog
import kotlinx.coroutines.flow.FlowCollector

public class FormStateCollector(
    private val formStateListener: ((FormState) -> Unit)?,
) : FlowCollector<com.oblanor.domain.formstates.FormState> {
    override suspend fun emit(value: com.oblanor.domain.formstates.FormState) {
        handleFormState(value)
    }

    private fun handleFormState(state: com.oblanor.domain.formstates.FormState) {
        debugLog("Oblanor.kt", "Form state is: ${state.javaClass.simpleName}")
        formStateListener?.invoke(state.toViewstateFormState())
    }
}
