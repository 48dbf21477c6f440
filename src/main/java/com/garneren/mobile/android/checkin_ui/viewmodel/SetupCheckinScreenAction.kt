/*
 * Sets up the check-in confirmation screen along one of two paths. If a refresh is requested and
 * there are checked-in passengers, it invalidates and reloads the reservation for a set of topics.
 * It stores the returned task id in model.uuid, which SetupDeliveryOptionFlow uses to filter
 * result steps. It then sets up delivery options. Otherwise it updates check-in state and fetches
 * delivery options directly.
 */
package com.garneren.mobile.android.checkin_ui.viewmodel

import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.CheckinGroups
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger.CheckinPassenger
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.cul.mmb.model.ManageMyBookingTopics

internal class SetupCheckinScreenAction(
    private val refreshCheckin: Boolean,
    private val checkedinPaxList: List<CheckinPassenger>,
    private val model: CheckinConfirmationViewModel,
    private val openAncillaries: Boolean,
    private val useCurrentCheckinGroup: Boolean,
    private val checkinGroup: CheckinGroups?
) {
    suspend fun run() {
        if (refreshCheckin && checkedinPaxList.isNotEmpty()) {
            val mmbRepository = model.manageMyBookingRepository
            val user = model.sessionRepository.user
            val bookingCode = model.bookingCode
            // Uses the last name of the first passenger who has one, or an empty string if none
            // does.
            val name = checkedinPaxList.firstOrNull { it.lastName.isNotNullOrEmpty() }?.lastName ?: ""
            // Only one check-in group topic is kept, chosen by the current auto-redirect flag;
            // listOfNotNull drops the other, so six topics are requested.
            val mmbTopics = listOfNotNull(
                ManageMyBookingTopics.RESERVATION,
                ManageMyBookingTopics.CHECKINGROUPS.takeIf { !model.autoRedirectEnabled.value },
                ManageMyBookingTopics.CHECKINGROUPS_GDF.takeIf { model.autoRedirectEnabled.value },
                ManageMyBookingTopics.DELIVERY_OPTIONS_BP,
                ManageMyBookingTopics.NBA,
                ManageMyBookingTopics.ANCILLARIES,
                ManageMyBookingTopics.BAG_TRACKING
            )
            model.uuid = mmbRepository.performInvalidateReservation(
                user, bookingCode, name, refresh = true, topicList = mmbTopics
            )

            // When ancillaries are to be opened, delivery-option setup is skipped after the
            // refresh.
            if (openAncillaries) return

            val email = model.awaitEmail()
            model.setupDeliveryOption(email, useCurrentCheckinGroup)
        } else {
            // Reached when no refresh is asked for or the passenger list is empty; checkinGroup
            // may be null.
            model.updateCheckinState(checkinGroup)
            val bookingCode = model.bookingCode
            val email = model.awaitEmail()
            model.getDeliveryOptions(bookingCode, email)
        }
    }
}
