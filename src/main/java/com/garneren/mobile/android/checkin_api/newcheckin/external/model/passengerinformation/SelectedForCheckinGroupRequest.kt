/*
 * Describes one selected passenger; the infant field reuses this same type, so one passenger entry
 * can nest another.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.external.model.passengerinformation

data class SelectedForCheckinGroupRequest(
    val advancePassengerInformation: AdvancePassengerInformationRequest?,
    val dateOfBirth: String?,
    val genderCode: String?,
    val id: String?,
    val infant: SelectedForCheckinGroupRequest?,
)
