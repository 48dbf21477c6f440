/*
 * Reservation data: a group flag, a nullable booking code and a staff information list that is
 * empty by default.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger

data class CheckinReservation(
    val groupReservation: Boolean = false,
    val bookingCode: String? = null,
    val staffInformationList: List<CheckinStaffInformation> = emptyList(),
)
