/*
 * Holds whether nationality must be supplied; the default of false means it is not required.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger

data class CheckinAdvancePassengerInformationRequirements(
    val nationalityRequired: Boolean = false
)
