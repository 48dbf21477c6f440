/*
 * When invoked, tells the view model's waiting state to start. CheckinStepErrorCollector is the
 * handler that stops it.
 */
package com.tornetec.android.totoro.deeplink

import com.garneren.mobile.android.cul.mmb.model.ManageMyBookingResultStep
import kotlinx.coroutines.flow.FlowCollector

class CheckinStepCompleteCollector(
    private val viewModel: DeepLinkViewModel
) {
    suspend operator fun invoke(collector: FlowCollector<ManageMyBookingResultStep.StepComplete>) {
        viewModel.waitingLiveData.startWaiting()
    }
}
