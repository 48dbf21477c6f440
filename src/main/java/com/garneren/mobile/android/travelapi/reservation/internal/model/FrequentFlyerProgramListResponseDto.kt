package com.garneren.mobile.android.travelapi.reservation.internal.model

import com.google.gson.annotations.SerializedName

/**
 * to be used to map all frequent flyer program response
 * from the array of [FrequentFlyerProgram]
 */
data class FrequentFlyerProgramListResponseDto(
    @SerializedName("loyaltyProgramCode")
    var loyaltyProgramCodeList: List<FrequentFlyerProgram> = emptyList()
)
