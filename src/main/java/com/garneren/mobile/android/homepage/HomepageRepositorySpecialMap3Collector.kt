/*
 * Sends true downstream for a Start step and false for any other step, one boolean per step, in
 * the order the steps arrive.
 */
package com.garneren.mobile.android.homepage

import com.garneren.mobile.android.cul.mmb.model.ManageMyBookingResultStep
import kotlinx.coroutines.flow.FlowCollector

class HomepageRepositorySpecialMap3Collector constructor(
    private val collector: FlowCollector<Boolean>
) : FlowCollector<ManageMyBookingResultStep> {

    override suspend fun emit(value: ManageMyBookingResultStep) {
        collector.emit(value is ManageMyBookingResultStep.Start)
    }

}
