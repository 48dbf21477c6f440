package com.garneren.mobile.android.travelapi.order.internal.model.request

import com.google.gson.annotations.SerializedName

/**
 * Contact information
 */
internal class RequestContactDetailsDto(
    /**
     * Email address
     */
    @SerializedName("emailAddress") val emailAddress: String? = null,
    /**
     * Email service use
     */
    @SerializedName("emailServiceUse") val emailServiceUse: Boolean? = null,
    /**
     * Email marketing use
     */
    @SerializedName("emailCommercialUse") val emailCommercialUse: Boolean? = null,
    /**
     * Email savings program use
     */
    @SerializedName("emailSavingsProgram") val emailSavingsProgram: Boolean? = null,
    /**
     * Phone number
     */
    @SerializedName("phoneNumberFirst") val phoneNumberFirst: String? = null,
    /**
     * Country phone number
     */
    @SerializedName("phoneNumberFirstCountry") val phoneNumberFirstCountry: String? = null,
    /**
     * Second phone number
     */
    @SerializedName("phoneNumberSecond") val phoneNumberSecond: String? = null,
    /**
     * Second country phone number
     */
    @SerializedName("phoneNumberSecondCountry") val phoneNumberSecondCountry: String? = null,
    /**
     * Social message use
     */
    @SerializedName("socialMessage") val socialMessage: Boolean? = null,
)
