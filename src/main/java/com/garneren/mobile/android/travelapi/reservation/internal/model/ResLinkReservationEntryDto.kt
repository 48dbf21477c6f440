/*
 * Request entry that names a loyalty membership by its number.
 */
package com.garneren.mobile.android.travelapi.reservation.internal.model

import com.google.gson.annotations.SerializedName

internal class ResLinkReservationEntryDto (
    @SerializedName("number")
    val flyingBlueNumber: String
) {
    /**
     * Fixed type tag and a default loyalty program, both sent with every entry.
     */
    @SerializedName("@class")
    val className: String = "Membership"

    @SerializedName("loyaltyProgram")
    val loyaltyProgram = ResLoyaltyEntryDto()
}
