/*
 * Groups a check-in request's connection strings, the passengers selected for check-in and the
 * terms and conditions; every list is nullable.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.external.model.passengerinformation

import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger.CheckinTermAndCondition

data class PassengerInformationRequest(
    val connectionRequests: List<String>?,
    val selectedForCheckinGroup: List<SelectedForCheckinGroupRequest>?,
    val termsAndConditions: List<CheckinTermAndCondition>?,
)
