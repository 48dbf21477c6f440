/*
 * Wraps a booking result flow and forwards steps only from the refresh task whose id is in
 * model.uuid. Steps from other tasks, and other step kinds, are dropped without ending collection.
 */
package com.garneren.mobile.android.checkin_ui.viewmodel

import com.garneren.mobile.android.cul.mmb.model.ManageMyBookingResultStep
import com.garneren.mobile.android.cul.mmb.model.ManageMyBookingTopics
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class SetupDeliveryOptionFlow(
    private val flow: Flow<ManageMyBookingResultStep>,
    private val model: CheckinConfirmationViewModel
) : Flow<ManageMyBookingResultStep> {
    // Passes on only the steps of the current task that carry delivery options or mark completion
    override suspend fun collect(collector: FlowCollector<ManageMyBookingResultStep>) {
        flow.collect {
            // model.uuid is read again for each step, so steps arriving after the id changes are
            // matched against the new id.
            if (it.taskId == model.uuid
                && ((it as? ManageMyBookingResultStep.StepComplete)?.topic == ManageMyBookingTopics.DELIVERY_OPTIONS_BP
                        || it is ManageMyBookingResultStep.Complete)
            ) {
                collector.emit(it)
            }
        }
    }
}
