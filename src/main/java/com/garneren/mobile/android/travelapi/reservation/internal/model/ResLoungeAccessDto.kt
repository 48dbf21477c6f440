/*
 * Gson model of a passenger's lounge access on one flight: an eligibility status kept as a raw
 * string, plus an optional lounge with two name fields.
 */
package com.garneren.mobile.android.travelapi.reservation.internal.model

import com.google.gson.annotations.SerializedName

/** Lounge access of a passenger on one flight. */
internal class ResLoungeAccessDto {
    @SerializedName("eligibilityStatus") val eligibilityStatus: String? = null
    @SerializedName("lounge") val lounge: ResLoungeDto? = null

    class ResLoungeDto {
        @SerializedName("loungeName") val loungeName: String? = null
        @SerializedName("displayName") val displayName: String? = null
    }
}
