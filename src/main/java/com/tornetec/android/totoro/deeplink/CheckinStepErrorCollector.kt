/*
 * When the check-in step flow fails, tells the view model's waiting state to stop. This handler
 * neither rethrows nor emits the error.
 */
package com.tornetec.android.totoro.deeplink

import com.garneren.mobile.android.cul.mmb.model.ManageMyBookingResultStep
import kotlinx.coroutines.flow.FlowCollector

class CheckinStepErrorCollector(
    private val viewModel: DeepLinkViewModel
) {
    suspend operator fun invoke(collector: FlowCollector<ManageMyBookingResultStep.StepComplete>, e: Throwable) {
        viewModel.waitingLiveData.stopWaiting()
    }
}
