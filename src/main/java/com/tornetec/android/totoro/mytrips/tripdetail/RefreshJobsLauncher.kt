/*
 * Starts refresh coroutines for a reservation in a scope the caller supplies: an optional
 * reservation check and an information-message fetch that always runs.
 */
package com.tornetec.android.totoro.mytrips.tripdetail

import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.cul.reservation.extension.isFullyCheckedIn
import com.garneren.mobile.android.travelapi.reservation.entity.Reservation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class RefreshJobsLauncher(
    private val reservation: Reservation,
    private val viewModel: TripDetailViewModel
) {
    fun launchIn(scope: CoroutineScope): Job {
        if (!reservation.isFullyCheckedIn() && reservation.origin.isNotNullOrEmpty()) {
            scope.launch {
                ReservationCheckJob(viewModel, reservation).run()
            }
        }
        // Only the information-message job is returned, so joining or cancelling it leaves the
        // reservation check untouched.
        return scope.launch {
            InformationMessagesJob(viewModel).run()
        }
    }
}
