package com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.response

import com.google.gson.annotations.SerializedName

/**
 * A loyalty membership of a passenger.
 */
internal data class CheckinMembershipDto(
    @SerializedName("number")
    val number: String? = null,
    @SerializedName("loyaltyProgramLevel")
    val loyaltyProgramLevelDto: CheckinPairDto? = null,
    @SerializedName("loyaltyProgram")
    val loyaltyProgramDto: CheckinLoyaltyProgramDto? = null,
    @SerializedName("typeDescription")
    val typeDescription: String? = null
)
