/*
 * Wraps a flow of domain form states so that every collector receives view-state form states
 * instead.
 */
package com.oblanor.oblanor_android_sdk

import com.oblanor.domain.formstates.FormState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class MappedFlow(private val upstream: Flow<FormState>) : Flow<com.oblanor.oblanor_android_sdk.viewstate.FormState> {
    override suspend fun collect(collector: FlowCollector<com.oblanor.oblanor_android_sdk.viewstate.FormState>) {
        // Each collect call starts its own upstream collection, with values converted one at a
        // time as they arrive.
        upstream.collect(MappedFlowCollector(collector))
    }
}
