/*
 * Watches the repository's user state and tells every provider in MetricsManager about one
 * connection and one segment, both picked from reservations that are not fully checked in and not
 * eligible. start launches this collection in the class's own scope and cancels any earlier
 * collection first, so repeated calls leave a single collector running. Each emitted state is
 * handled on its own, and the scope is cancelled only when the object is finalized.
 */
package com.tornetec.android.totoro.util.metrics

import com.garneren.mobile.android.cul.reservation.IReservationRepository
import com.garneren.mobile.android.cul.reservation.extension.areAllSegmentsCompleted
import com.garneren.mobile.android.cul.reservation.extension.hasOpenSegment
import com.garneren.mobile.android.cul.reservation.extension.isFlown
import com.garneren.mobile.android.cul.reservation.extension.isFullyCheckedIn
import com.garneren.mobile.android.travelapi.reservation.extension.getAllSegments
import com.garneren.mobile.android.travelapi.reservation.extension.getFirstSegmentDuration
import com.garneren.mobile.android.travelapi.reservation.extension.isConfirmed
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

class WebServicesMetricsTask(
    private val reservationRepository: IReservationRepository,
    ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) {

    /**
     * Holds the running collection; start replaces it on each call.
     */
    private var job: Job? = null
    /**
     * With a SupervisorJob, a failed child does not cancel the scope, so start can still launch
     * new collections afterwards.
     */
    private val scope = CoroutineScope(SupervisorJob() + ioDispatcher)


    private fun cancelJob() {
        job?.cancel()
    }

    fun start() {
        // Stops the previous collector so the same state is not reported twice.
        cancelJob()
        // Among all connections of the filtered reservations, the one with the shortest
        // first-segment duration wins, provided it has an open segment and not all of its segments
        // are completed.
        job = reservationRepository.getUserStateFlow()
            .map { userState -> userState.reservations.filter { !it.isFullyCheckedIn() && !it.eligible } }
            .onEach { webServiceReservationList ->
                val connection = webServiceReservationList.flatMap { it.connections }
                    .sortedBy { it.getFirstSegmentDuration() }
                    .firstOrNull { !it.areAllSegmentsCompleted() && it.hasOpenSegment() }
                if (connection != null) {
                    for (provider in MetricsManager.metricsProviders) {
                        // Each provider is called inside its own try, so a provider that throws is
                        // recorded to Crashlytics and the remaining providers still get the
                        // connection.
                        try {
                            provider.onConnectionSelected(connection)
                        } catch (e: Exception) {
                            FirebaseCrashlytics.getInstance().recordException(e)
                        }
                    }
                }

                // Segments from all the filtered reservations are sorted by departureEpoch, and
                // the earliest one that is confirmed and not flown is reported.
                val segment = webServiceReservationList.flatMap { it.getAllSegments() }
                    .sortedBy { it.departureEpoch }.firstOrNull { !it.isFlown() && it.isConfirmed }
                if (segment != null) {
                    for (provider in MetricsManager.metricsProviders) {
                        try {
                            provider.onSegmentSelected(segment)
                        } catch (e: Exception) {
                            FirebaseCrashlytics.getInstance().recordException(e)
                        }
                    }
                }
            }
            .launchIn(scope)
    }

    /**
     * Cancels the scope, and with it any running collection, when the object is finalized.
     */
    protected fun finalize() {
        scope.cancel()
    }
}
