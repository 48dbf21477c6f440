/*
 * Cancels check-in for some or all selected passengers of a group, then refreshes the local
 * caches. A partial cancellation first reloads the group for just those passengers, so the cancel
 * link and connections match them. A failed reload, a missing cancel link or a null response gives
 * null. A blocking error in the response throws CheckinException.
 */
package com.garneren.mobile.android.cul.newcheckin

import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.CheckinGroups
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger.CheckinPassenger
import com.garneren.mobile.android.checkin_api.newcheckin.external.exception.CheckinException
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.deliveryoptions.DeliveryOptions
import com.garneren.mobile.android.checkin_api.newcheckin.external.util.getConnectionsForCancelledPassengers
import com.garneren.mobile.android.checkin_api.newcheckin.external.util.getFirstBlockingError
import com.garneren.mobile.android.checkin_api.newcheckin.external.util.hasBlockingError

internal suspend fun CheckinFeatureRepository.cancelCheckin(
    passengersToCancel: List<CheckinPassenger>,
    checkinGroup: CheckinGroups,
    cancelOnlyLastConnection: Boolean
): CheckinGroups? {
    // Partial when the counts differ. For example, cancelling 1 of 3 selected passengers reloads
    // the group, while cancelling 3 of 3 reuses the given group.
    val currentCheckinGroup = if (passengersToCancel.size != checkinGroup.selectedPassengerList.size) {
        // Partial cancellation: reload the check-in group for the passengers to cancel
        checkinRepository.retrieveCheckinGroupsForPassengers(
            checkinGroup.links?.selectPassengersLink?.href ?: "",
            checkinGroup.bookingCode,
            passengersToCancel
        ) ?: return null
    } else {
        checkinGroup
    }

    // Without a cancel link nothing is sent and null is returned. The link's href is what gets
    // passed on as pnr.
    return currentCheckinGroup.links?.cancelCheckinLink?.href?.let { pnr ->
        val connectionsToCancel = currentCheckinGroup.getConnectionsForCancelledPassengers(
            passengersToCancel,
            cancelOnlyLastConnection
        )
        checkinRepository.getCheckinPassengers(
            pnr,
            passengersToCancel,
            connectionsToCancel,
            currentCheckinGroup.bookingCode
        )?.also {
            // This check runs before any cache is touched, so a blocking error leaves both caches
            // as they were.
            if (it.hasBlockingError()) {
                throw CheckinException(it.getFirstBlockingError())
            }
            try {
                updateDeliveryOptionsCache(
                    DeliveryOptions(errorList = emptyList()),
                    it.bookingCode
                )
                // The count is compared against the caller's original group, not the reloaded one,
                // matching the choice made above.
                val passengersRemain = passengersToCancel.size != checkinGroup.selectedPassengerList.size
                // Cancelling only the last connection also needs a full reload, because the
                // passengers stay checked in on their other connections.
                if (passengersRemain || cancelOnlyLastConnection) {
                    // Partial cancellation: reload the whole group
                    val checkinGroups = getCheckinGroups(it.bookingCode)
                    updateCheckinGroupCache(checkinGroups)
                } else {
                    // Every passenger cancelled: cache the response and drop the boarding passes
                    updateCheckinGroupCache(it)
                    // Boarding passes are removed only when every selected passenger was cancelled
                    // on all connections.
                    deleteBoardingPasses(bookingCode = it.bookingCode)
                }
            } catch (e: Exception) {
                // Cache updates are best effort; the cancellation result is still returned
            }
        }
    }
}
