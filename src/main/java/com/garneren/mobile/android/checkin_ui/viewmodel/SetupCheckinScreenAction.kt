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
            val mmbRepository = model.getManageMyBookingRepository()
            val user = model.getSessionRepository().getUser()
            val bookingCode = model.getBookingCode()
            // Uses the last name of the first checked-in passenger that has one, or an empty
            // string if none do.
            val name = checkedinPaxList.firstOrNull { it.getLastName().isNotNullOrEmpty() }?.getLastName() ?: ""
            // Exactly one of CHECKINGROUPS and CHECKINGROUPS_GDF is requested, depending on the
            // auto-redirect flag.
            val mmbTopics = listOfNotNull(
                ManageMyBookingTopics.RESERVATION,
                ManageMyBookingTopics.CHECKINGROUPS.takeIf { !model.getAutoRedirectEnabled().value },
                ManageMyBookingTopics.CHECKINGROUPS_GDF.takeIf { model.getAutoRedirectEnabled().value },
                ManageMyBookingTopics.DELIVERY_OPTIONS_BP,
                ManageMyBookingTopics.NBA,
                ManageMyBookingTopics.ANCILLARIES,
                ManageMyBookingTopics.BAG_TRACKING
            )
            // The returned id is stored so that SetupDeliveryOptionFlow can pick out the result
            // steps of this fetch.
            model.setUuid(mmbRepository.fetchTopics(
                user, bookingCode, name, setup = true, topics = mmbTopics
            ))

            // When ancillaries open next, the delivery option setup is skipped.
            if (openAncillaries) return

            val email = model.awaitEmailAccessor()
            model.setupDeliveryOptionAccessor(email, useCurrentCheckinGroup)
        } else {
            model.applyCheckinGroupAccessor(checkinGroup)
            val bookingCode = model.getBookingCode()
            val email = model.awaitEmailAccessor()
            model.fetchDeliveryOptionsAccessor(bookingCode, email)
        }
    }
}
