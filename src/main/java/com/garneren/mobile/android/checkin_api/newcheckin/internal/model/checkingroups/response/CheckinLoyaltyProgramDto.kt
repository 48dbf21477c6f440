package com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.response

import com.google.gson.annotations.SerializedName

/**
 * Represents the loyalty program
 * @param name Loyalty program name
 * @param loyaltyProgramOwnerDto Loyalty program owner
 */
internal data class CheckinLoyaltyProgramDto(
    @SerializedName("name") val name: String? = null,
    @SerializedName("loyaltyProgramOwner") val loyaltyProgramOwnerDto: CheckinPairDto? = null
)
