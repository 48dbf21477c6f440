/*
 * Forwards to the wrapped collector only those completed steps whose topic is CHECKINGROUPS. Every
 * other step is dropped.
 */
package com.tornetec.android.totoro.deeplink

import com.garneren.mobile.android.cul.mmb.model.ManageMyBookingResultStep
import com.garneren.mobile.android.cul.mmb.model.ManageMyBookingTopics
import kotlinx.coroutines.flow.FlowCollector

class CheckinGroupsStepCollector(
    private val downstream: FlowCollector<ManageMyBookingResultStep.StepComplete>
) : FlowCollector<ManageMyBookingResultStep> {
    override suspend fun emit(value: ManageMyBookingResultStep) {
        // Each incoming value must be a StepComplete. Any other subtype throws ClassCastException
        // at this cast.
        val complete = (value as ManageMyBookingResultStep.StepComplete)
            .takeIf { it.topic == ManageMyBookingTopics.CHECKINGROUPS }
        if (complete != null) downstream.emit(complete)
    }
}
