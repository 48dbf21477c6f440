/*
 * Runs a fixed sequence on one CheckinGroups value: it hands the group to
 * updateCheckinGroupCacheOf, then to cleanBoardingPassDatabaseOf with the reservation, and only
 * after both picks a branch on remainingWaitTime and reference to decide what is passed to
 * getDeliveryOptionsAndBoardingPassDataOf.
 */
package com.garneren.mobile.android.cul.newcheckin

import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.CheckinGroups
import com.garneren.mobile.android.checkin_api.newcheckin.external.util.getPassengersMatchingCriteria
import com.garneren.mobile.android.common.util.extension.isNotEmptyCollection
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.travelapi.reservation.entity.Reservation

private suspend fun CheckinFeatureRepository.updateCheckinGroupCacheAndGetBoardingPass(
    checkinGroup: CheckinGroups,
    reservation: Reservation
): CheckinGroups {
    updateCheckinGroupCacheOf(checkinGroup)
    cleanBoardingPassDatabaseOf(checkinGroup, reservation)
    // A non-empty wait time takes the first branch whatever the reference; an empty wait time with
    // a null reference falls to else and does nothing more.
    when {
        checkinGroup.remainingWaitTime.isNotNullOrEmpty() -> getDeliveryOptionsAndBoardingPassDataOf(checkinGroup)
        checkinGroup.remainingWaitTime.isNullOrEmpty() && checkinGroup.reference.isNotNullOrEmpty() -> {
            // When no passenger matches, no retrieval request is made.
            if (checkinGroup.getPassengersMatchingCriteria().isNotEmptyCollection()) {
                checkinRepository.retrieveCheckinGroupsForPassengers(
                    checkinGroup.reference ?: "",
                    checkinGroup.bookingCode,
                    checkinGroup.getPassengersMatchingCriteria()
                ).let { updatedCheckinGroups ->
                    getDeliveryOptionsAndBoardingPassDataOf(updatedCheckinGroups)
                }
            }
        }
        else -> { /* Nothing */ }
    }
    // Returns the input group, not the groups retrieved in the second branch.
    return checkinGroup
}
