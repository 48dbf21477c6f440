/*
 * Adapts a downstream view-state collector so it can sit on an upstream flow, converting each
 * emitted value before passing it on.
 */
package com.oblanor.oblanor_android_sdk

import com.oblanor.domain.formstates.FormState
import com.oblanor.oblanor_android_sdk.viewstate.toViewstateFormState
import kotlinx.coroutines.flow.FlowCollector

internal class MappedFlowCollector<T>(private val collector: FlowCollector<com.oblanor.oblanor_android_sdk.viewstate.FormState>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // A value that is not a domain FormState makes the cast throw, which ends the collection
        // with that exception.
        collector.emit((value as FormState).toViewstateFormState())
    }
}
