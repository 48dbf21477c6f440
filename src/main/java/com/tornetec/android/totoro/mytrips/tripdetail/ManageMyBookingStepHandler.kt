/*
 * Reacts to manage-my-booking steps for a reservation. A completed flow, or a completed
 * ancillaries step, relaunches the refresh jobs. A starting flow resets ancillaries to an empty
 * default, and other steps are ignored.
 */
package com.tornetec.android.totoro.mytrips.tripdetail

import com.garneren.mobile.android.cul.mmb.model.ManageMyBookingResultStep
import com.garneren.mobile.android.cul.mmb.model.ManageMyBookingTopics
import com.garneren.mobile.android.travelapi.reservation.entity.Reservation
import com.tornetec.android.totoro.mytrips.tripdetail.helper.TripDetailDataHelper
import kotlinx.coroutines.supervisorScope

class ManageMyBookingStepHandler(private val viewModel: TripDetailViewModel) {
    suspend fun handle(reservation: Reservation?, step: ManageMyBookingResultStep) {
        if (reservation == null) return
        when {
            step is ManageMyBookingResultStep.Complete ||
                    (step is ManageMyBookingResultStep.StepComplete && step.topic == ManageMyBookingTopics.ANCILLARIES) -> {
                // supervisorScope suspends until every launched refresh job finishes, and a
                // failing child does not cancel its sibling.
                supervisorScope {
                    RefreshJobsLauncher(reservation, viewModel).launchIn(this)
                }
            }
            step is ManageMyBookingResultStep.Start -> {
                viewModel.ancillariesState.emit(TripDetailDataHelper.AncillariesData())
            }
        }
    }
}
