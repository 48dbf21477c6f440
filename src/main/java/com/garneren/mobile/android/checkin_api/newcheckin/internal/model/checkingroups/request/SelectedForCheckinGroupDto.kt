/*
 * Describes one passenger selected for the check-in group by id, birth date string, gender and
 * advance passenger information; no parameter has a default, so each must be passed, even as null.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.request

import com.google.gson.annotations.SerializedName

/**
 * The infant field nests another instance of this same type, so an infant is described with the
 * same fields, and that nesting can repeat.
 */
data class SelectedForCheckinGroupDto(
    @SerializedName("advancePassengerInformation")
    val advancePassengerInformation: AdvancePassengerInformationDto?,
    @SerializedName("dateOfBirth")
    val dateOfBirth: String?,
    @SerializedName("gender")
    val gender: GenderDto?,
    @SerializedName("id")
    val id: String?,
    @SerializedName("infant")
    val infant: SelectedForCheckinGroupDto?
)
