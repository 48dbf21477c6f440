/*
 * Gathers three nullable lists that each default to null: connections, passengers selected for the
 * check-in group, and terms-and-conditions entries, each under a JSON key equal to its property
 * name.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.request

import com.google.gson.annotations.SerializedName

data class PassengerInformationDto(
    @SerializedName("connections")
    val connections: List<ConnectionDto>? = null,
    @SerializedName("selectedForCheckinGroup")
    val selectedForCheckinGroup: List<SelectedForCheckinGroupDto>? = null,
    @SerializedName("termsAndConditions")
    val termsAndConditions: List<TermAndConditionRequestDto>? = null
)
