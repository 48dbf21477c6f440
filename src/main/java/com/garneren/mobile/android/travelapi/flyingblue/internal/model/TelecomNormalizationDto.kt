/*
 * Gson reads a phone number in international form with its ISO country code; either may be null.
 */
package com.garneren.mobile.android.travelapi.flyingblue.internal.model

import com.google.gson.annotations.SerializedName

data class TelecomNormalizationDto(
    @SerializedName("internationalPhoneNumber")
    val internationalPhoneNumber: String?,
    @SerializedName("isoCountryCode")
    val isoCountryCode: String?
)
