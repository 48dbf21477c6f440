/*
 * Holds an address for an unaccompanied minor's contact as Gson parses it from JSON, with text
 * fields and two nested pair objects.
 */
package com.garneren.mobile.android.travelapi.reservation.internal.model

import com.google.gson.annotations.SerializedName

/**
 * DTO for UM contact address.
 */
internal class ResUnaccompaniedMinorContactAddressDto {
    /**
     * Text fields start as empty strings, so a missing key reads as "", but an explicit JSON null
     * still ends up stored as null.
     */
    @SerializedName("streetAndHouseNumber")
    val streetAndHouseNumber: String = ""

    @SerializedName("city")
    val city: String = ""

    @SerializedName("postalCode")
    val postalCode: String = ""

    /**
     * Nested pairs stay null when their key is absent.
     */
    @SerializedName("country")
    val country: ResPairDto? = null

    @SerializedName("contactType")
    val contactType: ResPairDto? = null
}
