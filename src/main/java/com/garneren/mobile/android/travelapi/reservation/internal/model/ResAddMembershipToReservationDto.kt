package com.garneren.mobile.android.travelapi.reservation.internal.model

import com.google.gson.annotations.SerializedName

/**
 * to be used to map link membership details
 * where [loyaltyProgramCode] holds the loyalty program
 */
internal class ResAddMembershipToReservationDto(
        @field:SerializedName("number")
        val frequentFlyerNumber: String,
        @field:SerializedName("loyaltyProgram")
        val loyaltyProgramCode: LoyaltyProgramCode)
