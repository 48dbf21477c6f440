/*
 * Holds Gson-parsed flags saying whether date of birth and gender are required; each stays null
 * when absent from the JSON.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.response

import com.google.gson.annotations.SerializedName

internal data class CheckinPassengerRequirementsDto(
    @SerializedName("dateOfBirthRequired")
    val dateOfBirthRequired: Boolean? = null,
    @SerializedName("genderRequired")
    val genderRequired: Boolean? = null
)
