/*
 * Passenger record for check-in, nesting memberships, per-flight details, reservation, terms,
 * advance information and requirements. Lists default to empty and other references to null, so a
 * missing collection never needs a null check.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger

import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.CheckinPair

/**
 * The infant field reuses this same type, so one passenger can nest another; it defaults to null.
 */
data class CheckinPassenger(
    val id: String? = null,
    val firstName: String? = null,
    val lastName: String? = null,
    val dateOfBirth: String? = null,
    val membershipsList: List<CheckinMemberships> = emptyList(),
    val passengerType: CheckinPair? = null,
    val gender: CheckinPair? = null,
    val title: CheckinPair? = null,
    val infant: CheckinPassenger? = null,
    val passengerFlightDetailList: List<CheckinPassengerFlightDetail> = emptyList(),
    val reservation: CheckinReservation? = null,
    val isDeselectForCheckInProhibited: Boolean = false,
    val termsAndConditions: List<CheckinTermAndCondition> = emptyList(),
    val advancePassengerInformation: CheckinAdvancePassengerInformation? = null,
    val notifications: List<CheckinNotification> = emptyList(),
    val passengerRequirements: CheckinPassengerRequirements? = null
)
