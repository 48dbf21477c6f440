/*
 * Builds a flow of completed CHECKINGROUPS steps from a general step flow. It filters lazily as
 * the source emits.
 */
package com.tornetec.android.totoro.deeplink

import com.garneren.mobile.android.cul.mmb.model.ManageMyBookingResultStep
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CheckinGroupsStepFlow(
    private val source: Flow<ManageMyBookingResultStep>
) : Flow<ManageMyBookingResultStep.StepComplete> {
    override suspend fun collect(collector: FlowCollector<ManageMyBookingResultStep.StepComplete>) {
        // Each collect call wraps the caller's collector in a new CheckinGroupsStepCollector.
        source.collect(CheckinGroupsStepCollector(collector))
    }
}
