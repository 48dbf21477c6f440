package com.garneren.mobile.android.cul.mmb

import com.garneren.mobile.android.cul.mmb.model.ManageMyBookingResultStep
import java.util.UUID
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow collector that tracks the list of active step IDs and emits whether any of them is still running.
 */
class ActiveStepsCollector(private val activeJobIds : MutableList<UUID>, private val repository : ManageMyBookingRepository) : FlowCollector<ManageMyBookingResultStep> {
    /**
     * Every step passes through here, including ones that are neither Start nor Complete.
     */
    override suspend fun emit(value: ManageMyBookingResultStep) {
        onStepChanged(value)
    }

    private suspend fun onStepChanged(step: ManageMyBookingResultStep) {
        if (step is ManageMyBookingResultStep.Start) {
            activeJobIds.add(step.taskId)
        } else if (step is ManageMyBookingResultStep.Complete) {
            // Removes one occurrence only. A Complete whose ID was never added leaves the list
            // unchanged.
            activeJobIds.remove(step.taskId)
        }
        // Loading stays true until every started ID has been removed.
        repository.loading.emit(activeJobIds.isNotEmpty())
    }
}
