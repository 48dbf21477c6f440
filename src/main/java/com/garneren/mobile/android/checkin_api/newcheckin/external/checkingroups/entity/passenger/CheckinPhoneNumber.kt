/*
 * A phone entry for a passenger; sequenceNumber and number default to null, and the requirements
 * default to a fresh CheckinPhoneRequirements.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger

data class CheckinPhoneNumber(
    val sequenceNumber: Int? = null,
    val phoneRequirements: CheckinPhoneRequirements = CheckinPhoneRequirements(),
    val number: String? = null
)
