/*
 * Holds one contact person for an unaccompanied minor, read by Gson: two coded pair values and
 * three text fields.
 */
package com.garneren.mobile.android.travelapi.reservation.internal.model

import com.google.gson.annotations.SerializedName

/**
 * DTO for UM contacts.
 */
internal class ResUnaccompaniedMinorContactDto {
    /**
     * The pairs default to null, and callers must check them.
     */
    @SerializedName("contactType")
    val contactType: ResPairDto? = null

    @SerializedName("gender")
    val gender: ResPairDto? = null

    /**
     * Name and phone default to "" when the key is absent.
     */
    @SerializedName("firstName")
    val firstName: String = ""

    @SerializedName("lastName")
    val lastName: String = ""

    @SerializedName("phoneNumber")
    val phoneNumber: String = ""
}
