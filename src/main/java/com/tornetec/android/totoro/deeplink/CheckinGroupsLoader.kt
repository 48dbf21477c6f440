/*
 * Loads the reservation for the booking code, then its check-in groups, and stores both in the
 * ObjectRef holders the caller passes in, so the caller reads the results after invoke returns.
 */
package com.tornetec.android.totoro.deeplink

import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.CheckinGroups
import com.garneren.mobile.android.cul.mmb.model.ManageMyBookingResultStep
import com.garneren.mobile.android.travelapi.reservation.entity.Reservation
import kotlin.coroutines.cancellation.CancellationException
import kotlin.jvm.internal.Ref.ObjectRef

class CheckinGroupsLoader(
    private val viewModel: DeepLinkViewModel,
    private val reservationRef: ObjectRef<Reservation?>,
    private val bookingCode: String,
    private val checkinGroupsRef: ObjectRef<CheckinGroups?>
) {
    suspend operator fun invoke(step: ManageMyBookingResultStep.StepComplete) {
        // This suspends until the retrieval finishes. A null result leaves checkinGroupsRef
        // untouched.
        reservationRef.element = viewModel.resumeRetrieveReservationAsync(bookingCode).await()
        reservationRef.element?.let { r ->
            try {
                checkinGroupsRef.element = viewModel.checkinFeatureRepository.getCheckinGroups(r.reservationId)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {}
        }
    }
}
