/*
 * Acts as a sink for form states: each emitted state is passed to collectState, which does nothing
 * with it.
 */
package com.oblanor.oblanor_android_sdk

import com.oblanor.domain.formstates.FormState
import kotlinx.coroutines.flow.FlowCollector

internal object ErrorStateCollector : FlowCollector<FormState> {
    override suspend fun emit(value: FormState) {
        collectState(value)
    }

    // Collected states are not acted upon.
    private suspend fun collectState(state: FormState) {
    }
}
