/*
 * Holds the confirmation screen's error and banner flags and decides, together with a check-in
 * group, whether the screen needs updating.
 */
package com.garneren.mobile.android.checkin_ui.analytics

import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.CheckinGroups
import com.garneren.mobile.android.checkin_api.newcheckin.external.util.getPassengersMatchingCriteria
import com.garneren.mobile.android.checkin_ui.state.CheckinError

data class ConfirmationScreenState(
    val confirmationErrorList: List<CheckinError> = emptyList(),
    val hasLstError: Boolean = false,
    val hasAcceptanceError: Boolean = false,
    val hasSscopOtherAirlineNotification: Boolean = false,
    val hasConfirmationBanner: Boolean = false
) {
    /**
     * Returns true when any flag or error list is non-empty, or when the passenger count changes.
     * The count comes from getPassengersMatchingCriteria on the group. For example, with all flags
     * false and no errors, a count of 2 against lastCheckedInPassengerCount 3 still returns true.
     */
    fun isUpdateRequired(
        checkinGroup: CheckinGroups,
        lastCheckedInPassengerCount: Int
    ): Boolean {
        val shouldShowSSCP = this.hasLstError ||
            this.hasAcceptanceError ||
            this.hasSscopOtherAirlineNotification ||
            this.hasConfirmationBanner ||
            this.confirmationErrorList.isNotEmpty() ||
            checkinGroup.errors.isNotEmpty()

        val isPassengerUpdated =
            checkinGroup.getPassengersMatchingCriteria().size !=
                lastCheckedInPassengerCount

        return shouldShowSSCP || isPassengerUpdated
    }
}
