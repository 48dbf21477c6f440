/*
 * Flags whether date of birth and gender are required; both default to false.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger

data class CheckinPassengerRequirements(
    val dateOfBirthRequired: Boolean = false,
    val genderRequired: Boolean = false
)
